/*
 * Mutable box for one `OmsBpaCase`, used as a `ParamHolder`. `setValue` accepts null or an
 * `OmsBpaCase` and throws `EpiIllegalArgumentException` for anything else, but the public field
 * can be assigned without that check.
 */
package mellano.oms.bpaproxy;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmsBpaCaseHolder implements ParamHolder

{

	public OmsBpaCase value = null;
	
	public OmsBpaCaseHolder()
	{

	}

	
	public OmsBpaCaseHolder(OmsBpaCase iVal)
	{
		value = iVal;
	}

	
	public Object getValue()
	{
		return value;
	}


	public void setValue(Object iObj) throws EpiIllegalArgumentException
	{
		if(iObj == null)
			value = null;
		else
		{
			if
			(
				iObj instanceof OmsBpaCase
			)
			{
				value = (OmsBpaCase)iObj;
			}
			else
			{
				throw new EpiIllegalArgumentException
				(
					"OmsBpaCaseHolder"
				);
			}
		}
	}
}
