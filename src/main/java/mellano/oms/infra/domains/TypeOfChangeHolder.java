package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder for one TypeOfChange. The public value field starts as null.
 */
public final class TypeOfChangeHolder implements ParamHolder
{

	public TypeOfChangeTP.TypeOfChange value = null;

	/**
	 * Basic constructor required by Holder interface
	 */
	public TypeOfChangeHolder()
	{
	}

	/**
	 * Constructor initializing the Holder with a TypeOfChange value
	 */
	public TypeOfChangeHolder(TypeOfChangeTP.TypeOfChange val)
	{
		value = val;
	}

	/**
	 * Required by Holder interface
	 */
	public Object getValue()
	{
		return value;
	}

	/**
	 * Required by Holder interface
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{

		// Null clears the value. An object of any other type throws EpiIllegalArgumentException.
		if (obj == null)
			value = null;
		else if (obj instanceof TypeOfChangeTP.TypeOfChange)
			value = (TypeOfChangeTP.TypeOfChange) obj;
		else
			throw new EpiIllegalArgumentException("TypeOfChangeHolder");
	}
}
