package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for PresentationLevel.
 */
public final class PresentationLevelHolder implements ParamHolder
{
	/**
	 * Holds the PresentationLevel value.
	 */
	public PresentationLevelTP.PresentationLevel value = null;

	/**
	 * Constructor, creates an empty holder.
	 */
	public PresentationLevelHolder()
	{
	}

	/**
	 * Constructor, create a holder with a specified value.
	 *
	 * @param val
	 *            The value to be hold in this holder.
	 */
	public PresentationLevelHolder(PresentationLevelTP.PresentationLevel val)
	{
		// Null is accepted and yields an empty holder.
		value = val;
	}

	/**
	 * Return the value of the holder.
	 *
	 * @return The PresentationLevel value stored in this holder.
	 */
	public Object getValue()
	{
		// Null when the holder is empty. Callers cast the result to
		// PresentationLevelTP.PresentationLevel.
		return value;
	}

	/**
	 * Sets the value of the holder.
	 *
	 * @param obj
	 *            The object to be stored in the holder.
	 *
	 * @exception mellano.epi.error.EpiIllegalArgumentException
	 *                The passed object is not a PresentationLevel.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		// Null is checked first because instanceof is false for null, which would otherwise reach
		// the throw.
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof PresentationLevelTP.PresentationLevel)
		{
			value = (PresentationLevelTP.PresentationLevel) obj;
		}
		else
		{
			// The holder keeps its previous value when this is thrown.
			throw new EpiIllegalArgumentException("PresentationLevelHolder");
		}
	}
}
