/*
 * Holds one DispFeatureContainer reference that callers read or replace through the generic
 * ParamHolder methods, so a callee can hand back a different container; setValue accepts null or a
 * DispFeatureContainer.
 */
package mellano.oms.osact.general;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DispFeatureContainerHolder implements ParamHolder
{
public DispFeatureContainerHolder(){}
public DispFeatureContainerHolder(DispFeatureContainer val){value=val;}
public DispFeatureContainer value=null;
public Object getValue(){ return value;}

public void setValue(Object obj) throws EpiIllegalArgumentException
{
	if (obj==null)
	{
		value=null;
	}
	else if  (obj instanceof DispFeatureContainer)
		{
			value = (DispFeatureContainer)obj;
		}
		else
		{
			// Any other type is rejected with an exception, and value keeps its earlier content.
			throw new EpiIllegalArgumentException("DispFeatureContainerHolder");
		}
} //end setValue

} //end class
