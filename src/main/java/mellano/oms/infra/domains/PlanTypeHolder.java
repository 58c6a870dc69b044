package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for PlanType.
 */
public final class PlanTypeHolder implements ParamHolder
{
	/**
	 * The holder value.
	 */
	public PlanTypeTP.PlanType value = null;

	/**
	 * The default constructor, creates an empty holder.
	 */
	public PlanTypeHolder()
	{
	}

	/**
	 * The constructor, creates a PlanTypeHolder with a specific value.
	 *
	 * @param val
	 *            The value to use.
	 */
	public PlanTypeHolder(PlanTypeTP.PlanType val)
	{
		// A null val is accepted and gives the same empty holder as the default constructor.
		value = val;
	}

	/**
	 * Returns the held value.
	 *
	 * @return The PlanType value.
	 */
	public Object getValue()
	{
		// Returned as Object to fit ParamHolder. Callers cast to PlanTypeTP.PlanType and must
		// handle null when the holder is empty.
		return value;
	}

	/**
	 * Sets the value from an object.
	 *
	 * @param obj
	 *            The value of the PlanType to set.
	 *
	 * @throws EpiIllegalArgumentException
	 *             If obj is not an instance of PlanType.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof PlanTypeTP.PlanType)
		{
			value = (PlanTypeTP.PlanType) obj;
		}
		else
		{
			// The old value is kept when this is thrown. The message names only the holder, not
			// the rejected object.
			throw new EpiIllegalArgumentException("PlanTypeHolder");
		}
	}
}
