package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for PricePlanLevel.
 */
public final class PricePlanLevelHolder implements ParamHolder
{
	/**
	 * PricePlanLevel value.
	 */
	public PricePlanLevelTP.PricePlanLevel value = null;

	/**
	 * Constructor, create an empty holder.
	 */
	public PricePlanLevelHolder()
	{
	}

	/**
	 * Constructor with a specified value.
	 *
	 * @param val
	 *            The price plan to hold in this ParamHolder.
	 */
	public PricePlanLevelHolder(PricePlanLevelTP.PricePlanLevel val)
	{
		// A null val is allowed and leaves the holder empty, the same as the default constructor.
		value = val;
	}

	/**
	 * Return the PricePlanLevel value.
	 *
	 * @return The PricePlanLevel value stored in this
	 *         PricePlanLevelHolder.
	 */
	public Object getValue()
	{
		// Null when the holder is empty. Callers must cast the result to
		// PricePlanLevelTP.PricePlanLevel.
		return value;
	}

	/**
	 * Set the PricePlanLevel value to what is passed in.
	 *
	 * @param obj
	 *            The value to be stored in this
	 *            PricePlanLevelHolder.
	 *
	 * @exception mellano.epi.error.EpiIllegalArgumentException
	 *                Thrown when the passed value is not of type
	 *                PricePlanLevel.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		// Null is tested first because instanceof is false for null and would otherwise reach the
		// throw.
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof PricePlanLevelTP.PricePlanLevel)
		{
			value = (PricePlanLevelTP.PricePlanLevel) obj;
		}
		else
		{
			// No assignment happens on this path, so the held value is unchanged after the
			// exception.
			throw new EpiIllegalArgumentException("PricePlanLevelHolder");
		}
	}
}
