package mellano.oms.gui;

/**
 * Mutable holder for passing an UpUserProfile as an in/out parameter.
 */
public final class UpUserProfileHolder implements mellano.epi.util.params.ParamHolder
{
	/**
	 * Raw value.
	 */
	public UpUserProfile value = null;

	/**
	 * Constructor for null holder.
	 */
	public UpUserProfileHolder()
	{
		// nothing to do
	}

	/**
	 * Constructor for a given value.
	 */
	public UpUserProfileHolder(UpUserProfile val)
	{
		value = val;
	}

	/**
	 * Get the raw value.
	 */
	public java.lang.Object getValue()
	{
		return value;
	}

	/**
	 * Set the raw value.
	 */
	public void setValue(java.lang.Object obj)
	   throws mellano.epi.error.EpiIllegalArgumentException
	{
		// Null clears the value. Any other non-UpUserProfile object throws and leaves the current
		// value unchanged.
		if(obj == null)
		{
			value = null;
		}
		else if(!(obj instanceof UpUserProfile))
		{
			throw new mellano.epi.error.EpiIllegalArgumentException("UpUserProfileHolder");
		}
		else
		{
			value = (UpUserProfile)obj;
		}
	}
}
