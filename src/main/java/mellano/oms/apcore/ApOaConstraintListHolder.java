/*
 * Carries one ApOaConstraintList reference as an out-parameter: Initialize stores the newly
 * created list in value, and getApoaConstraintList reads it back afterwards.
 */
package mellano.oms.apcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ApOaConstraintListHolder implements ParamHolder
{
	public ApOaConstraintList value = null;
	
	public ApOaConstraintListHolder() {}

	public ApOaConstraintListHolder(ApOaConstraintList val)
	{
		value = val;
	}
	
	public Object getValue()
	{
		return value;
	}
	
	/**
	 * Null clears value; a non-null object of any other type throws and leaves value unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		if (obj == null)
		{
			value = null;
		}
		else if (!(obj instanceof ApOaConstraintList))
		{
			throw new EpiIllegalArgumentException("ApOaConstraintListHolder");
		}
		else
		{
			value = (ApOaConstraintList) obj;
		}
	}
}
