package mellano.oms.osorder;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

//------------------------------------------------------------//
/**
 * Holds variable of type OmOaContact.
 * <p>
 */
public final class OmOaContactHolder
	implements ParamHolder
{
	/**
	 * This public field can be read and written directly. setValue is the checked route for
	 * untyped callers.
	 */
	public OmOaContact value = null;

	public OmOaContactHolder ()
	{
	}

	public OmOaContactHolder (OmOaContact val)
	{
		value = val;
	}

	/**
	 * Return object that the Holder holds. If the value is of primitive type it
	 * is wrapped into the corresponding Java wrapper.
	 * @return object that the Holder holds, or null.
	 */
	public Object getValue ()
	{
		// This returns the stored reference itself, not a copy, and may return null.
		return	value;
	}

	/**
	 * Sets the object that the Holder holds. If the value is of primitive type
	 * the requested object will be an object of the equivalent java wrapper.
	 * @param obj object to set in the Holder.
	 * @throws EpiIllegalArgumentException if the object class is illegal.
	  */
	public void setValue (Object obj)
		throws EpiIllegalArgumentException
	{
		// Null is accepted and clears the holder. Any object that is not an OmOaContact is
		// rejected and the current value is left unchanged.
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof OmOaContact)
		{
			value = (OmOaContact) obj;
		}
		else
		{
			throw new EpiIllegalArgumentException("OmOaContactHolder");
		}
	}
}
