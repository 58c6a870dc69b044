package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for ProdSelectOption.
 */
public final class ProdSelectOptionHolder implements ParamHolder
{
	/**
	 * Product Selection Option value.
	 */
	public ProdSelectOptionTP.ProdSelectOption value = null;

	/**
	 * Constructor, create an empty holder.
	 */
	public ProdSelectOptionHolder()
	{
	}

	/**
	 * Constructor with a specified value.
	 *
	 * @param val
	 *            The product selection option to hold in this
	 *            ParamHolder.
	 */
	public ProdSelectOptionHolder(ProdSelectOptionTP.ProdSelectOption val)
	{
		// A null val is allowed and gives an empty holder, the same as the default constructor.
		value = val;
	}

	/**
	 * Return the ProdSelectOption value.
	 *
	 * @return The ProdSelectOption value stored in this
	 *         ProdSelectOptionHolder.
	 */
	public Object getValue()
	{
		// Null when the holder is empty. Callers must cast the result to
		// ProdSelectOptionTP.ProdSelectOption.
		return value;
	}

	/**
	 * Set the ProdSelectOption value to what is passed in.
	 *
	 * @param obj
	 *            The value to be stored in this
	 *            ProdSelectOptionHolder.
	 *
	 * @exception mellano.epi.error.EpiIllegalArgumentException
	 *                Thrown when the passed value is not of type
	 *                ProdSelectOption.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		// Null comes before instanceof, because instanceof is false for null and would otherwise
		// reach the throw.
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof ProdSelectOptionTP.ProdSelectOption)
		{
			value = (ProdSelectOptionTP.ProdSelectOption) obj;
		}
		else
		{
			// No assignment happens on this path, so the previously held option remains after the
			// exception.
			throw new EpiIllegalArgumentException("ProdSelectOptionHolder");
		}
	}
}
