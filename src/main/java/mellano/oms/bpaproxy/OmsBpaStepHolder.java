/*
 * Mutable box for one `OmsBpaStep`, used as a `ParamHolder`. `setValue` accepts null or an
 * `OmsBpaStep` and throws `EpiIllegalArgumentException` otherwise, but the public field can be
 * assigned directly without that check.
 */
package mellano.oms.bpaproxy;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmsBpaStepHolder implements ParamHolder

{

	public OmsBpaStep value = null;
	
	public OmsBpaStepHolder()
	{

	}

	
	public OmsBpaStepHolder(OmsBpaStep iVal)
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
				iObj instanceof OmsBpaStep
			)
			{
				value = (OmsBpaStep)iObj;
			}
			else
			{
				throw new EpiIllegalArgumentException
				(
					"OmsBpaStepHolder"
				);
			}
		}
	}
}
