package mellano.oms.oqs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder for java structures, for specified ilog structure.
 */
public final class AssignmentPoolHolder implements ParamHolder
{
	/**
	 * Hold the instace of the specified ilog structure.
	 */
	public AssignmentPool value = null;
	
	
	/**
	 * Hold null object
	 */
	public AssignmentPoolHolder()
	{
	}
	
	/**
	 * Hold the specified structure.
	 * @param p_val the ilog specific structure
	 */
	public AssignmentPoolHolder(AssignmentPool p_val)
	{
		value = p_val;
	}
	
	/**
	 * Get the data value.
	 * @return the data value
	 */
	public Object getValue()
	{
		return value;
	}
	
	/**
	 * Set the data value.
	 * @param p_value the data value
	 * @throws EpiIllegalArgumentException if p_value is not AssignmentPool instance
	 */
	public void setValue(Object p_value)
		throws EpiIllegalArgumentException 
	{
		// A null argument clears the held value instead of being rejected.
		if (p_value == null)
		{
			value = null;

		}
		else
		if (p_value instanceof AssignmentPool)
		{
			value = (AssignmentPool)p_value;
		}
		else
		{
			// Any other type is rejected and the held value stays as it was.
			throw new EpiIllegalArgumentException("AssignmentPoolHolder");
		}
	}
	
}
