/*
 * Wraps one public Address field behind the generic ParamHolder getter and setter.
 */
package mellano.oms.osmediation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class AddressHolder implements ParamHolder
{

	public Address value = null;

	public AddressHolder()
	{
	}

	public AddressHolder(Address val)
	{
		value = val;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		// Null clears the field; any non-Address object throws EpiIllegalArgumentException and
		// leaves the field unchanged.
		if (obj == null)
			value = null;
		else if (obj instanceof Address)
			value = (Address) obj;
		else
			throw new EpiIllegalArgumentException("AddressHolder");
	}
}
