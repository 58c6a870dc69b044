/*
 * Mutable box for one `OmsBpaStepInst`, used as a `ParamHolder`. `setValue` accepts null or an
 * `OmsBpaStepInst` and throws `EpiIllegalArgumentException` for any other type, but the public
 * field can be assigned directly without that check.
 */
package mellano.oms.bpaproxy;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmsBpaStepInstHolder implements ParamHolder

{

	public OmsBpaStepInst value = null;
	
	public OmsBpaStepInstHolder()
	{

	}

	
	public OmsBpaStepInstHolder(OmsBpaStepInst iVal)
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
				iObj instanceof OmsBpaStepInst
			)
			{
				value = (OmsBpaStepInst)iObj;
			}
			else
			{
				throw new EpiIllegalArgumentException
				(
					"OmsBpaStepInstHolder"
				);
			}
		}
	}
}
