/*
 * Wraps one mutable PortingComplexityCode, possibly null, behind the untyped getValue and setValue
 * pair of ParamHolder.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class PortingComplexityCodeHolder implements ParamHolder
{
	public PortingComplexityCodeTP.PortingComplexityCode value = null;

	public PortingComplexityCodeHolder()
	{}

	public PortingComplexityCodeHolder(PortingComplexityCodeTP.PortingComplexityCode val)
	{
		value = val;
	}

	public Object getValue()
	{
		return value;
	}

	/**
	 * Null clears the holder; any object other than a PortingComplexityCode throws and leaves the
	 * current value unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof PortingComplexityCodeTP.PortingComplexityCode)
		{
			value = (PortingComplexityCodeTP.PortingComplexityCode) obj;
		}
		else
		{
			throw new EpiIllegalArgumentException("PortingComplexityCodeHolder");
		}
	}
}
