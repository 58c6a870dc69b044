package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for PricePackageInd.
 */
public final class PricePackageIndHolder implements ParamHolder
{
	/**
	 * Hold the PricePackageInd.
	 */
	public PricePackageIndTP.PricePackageInd value = null;

	/**
	 * Constructor, create an empty holder.
	 */
	public PricePackageIndHolder()
	{
	}

	/**
	 * Constructor with a specified value.
	 *
	 * @param val
	 *            The PricePackageInd to hold in this ParamHolder.
	 */
	public PricePackageIndHolder(PricePackageIndTP.PricePackageInd val)
	{
		// A null val is allowed and gives an empty holder, the same as the default constructor.
		value = val;
	}

	/**
	 * Return the PricePackageInd value.
	 *
	 * @return The PricePackageInd value stored in this ParamHolder.
	 */
	public Object getValue()
	{
		// Null when the holder is empty. Callers must cast the result to
		// PricePackageIndTP.PricePackageInd.
		return value;
	}

	/**
	 * Set the PricePackageInd value to what is passed in.
	 *
	 * @param obj
	 *            The PricePackageInd value to be stored in this
	 *            PricePackageIndHolder.
	 *
	 * @exception mellano.epi.error.EpiIllegalArgumentException
	 *                Thrown when the passed value is not of type
	 *                PricePackageInd.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		// Null is handled before instanceof, because instanceof is false for null and would
		// otherwise throw.
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof PricePackageIndTP.PricePackageInd)
		{
			value = (PricePackageIndTP.PricePackageInd) obj;
		}
		else
		{
			// Nothing is assigned on this path, so the previously held value survives the
			// exception.
			throw new EpiIllegalArgumentException("PricePackageIndHolder");
		}
	}
}
