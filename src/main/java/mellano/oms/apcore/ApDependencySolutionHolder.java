/*
 * Mutable out-parameter holder for an ApDependencySolution that implements ParamHolder, so generic
 * code can read and write it as an Object.
 */
package mellano.oms.apcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

final public class ApDependencySolutionHolder implements ParamHolder
{
	public ApDependencySolution value = null;

	public ApDependencySolutionHolder() {}

	public ApDependencySolutionHolder(ApDependencySolution val)
		{ value = val; }

	public Object getValue()
		{ return value; }

	public void setValue(Object obj)
		throws EpiIllegalArgumentException
	{
		// null clears the value; any object that is not an ApDependencySolution throws
		// EpiIllegalArgumentException and leaves the value unchanged.
		if (obj == null)
			value = null;
		else if (!(obj instanceof ApDependencySolution))
			throw new EpiIllegalArgumentException("ApDependencySolutionHolder");
		else
			value = (ApDependencySolution) obj;
	}
}
