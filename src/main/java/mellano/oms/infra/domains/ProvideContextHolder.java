package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for ProvideContext.
 */
public final class ProvideContextHolder implements ParamHolder
{
	/**
	 * ProvideContext value.
	 */
	public ProvideContextTP.ProvideContext value = null;

	/**
	 * Constructor, create an empty holder.
	 */
	public ProvideContextHolder()
	{
	}

	/**
	 * Constructor with a specified value.
	 *
	 * @param val
	 *            The context to hold in this ParamHolder.
	 */
	public ProvideContextHolder(ProvideContextTP.ProvideContext val)
	{
		// A null val is allowed and leaves the holder empty, the same as the default constructor.
		value = val;
	}

	/**
	 * Return the ProvideContext value.
	 *
	 * @return The ProvideContext value stored in this ProvideContextHolder.
	 */
	public Object getValue()
	{
		// Null when the holder is empty. Callers must cast the result to
		// ProvideContextTP.ProvideContext.
		return value;
	}

	/**
	 * Set the ProvideContext value to what is passed in.
	 *
	 * @param obj
	 *            The value to be stored in this ProvideContextHolder.
	 *
	 * @exception mellano.epi.error.EpiIllegalArgumentException
	 *                Thrown when the passed value is not of type
	 *                ProvideContext.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		// Null is tested first because instanceof is false for null and would otherwise reach the
		// throw.
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof ProvideContextTP.ProvideContext)
		{
			value = (ProvideContextTP.ProvideContext) obj;
		}
		else
		{
			// Nothing is assigned on this path, so the held context is unchanged after the
			// exception.
			throw new EpiIllegalArgumentException("ProvideContextHolder");
		}
	}
}
