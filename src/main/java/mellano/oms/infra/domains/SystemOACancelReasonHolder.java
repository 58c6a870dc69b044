package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for one SystemOACancelReason. The public value field starts as null.
 */
public final class SystemOACancelReasonHolder implements ParamHolder
{

	public SystemOACancelReasonTP.SystemOACancelReason value = null;

	/**
	 * Basic constructor required by Holder interface
	 */
	public SystemOACancelReasonHolder()
	{
	}

	/**
	 * Constructor initializing the Holder with a SystemOACancelReason value
	 */
	public SystemOACancelReasonHolder(SystemOACancelReasonTP.SystemOACancelReason val)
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

		// Null clears the value and a SystemOACancelReason is stored as given. Any other type
		// throws, with the holder's name as message.
		if (obj == null)
			value = null;
		else if (obj instanceof SystemOACancelReasonTP.SystemOACancelReason)
			value = (SystemOACancelReasonTP.SystemOACancelReason) obj;
		else
			throw new EpiIllegalArgumentException("SystemOACancelReasonHolder");
	}
}
