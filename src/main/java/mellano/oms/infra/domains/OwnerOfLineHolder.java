package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for domain OwnerOfLineTP
 * 
 */
public final class OwnerOfLineHolder implements ParamHolder {

	/**
	 * The current value of this holder object
	 * 
	 */
	public OwnerOfLineTP.OwnerOfLine value = null;

	/**
	 * Create empty holder
	 */
	public OwnerOfLineHolder() {
	}

	/**
	 * Create holder with given initial value
	 *
	 * @param val
	 *            The initial value
	 */
	public OwnerOfLineHolder(OwnerOfLineTP.OwnerOfLine val) {
		value = val;
	}

	/**
	 * Get the holder's content
	 * 
	 * @return The content of this holder
	 */
	public Object getValue() {
		// Returns null while the holder is empty.
		return value;
	}

	/**
	 * Set holder's value. This method is called by the framework
	 * 
	 * @param obj
	 *            The value to set
	 * @exception EpiIllegalArgumentException
	 *                If the object set if of wrong type
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		// Null clears the holder. Any object that is not an OwnerOfLine throws and leaves the old
		// value in place.
		if (obj == null) {
			value = null;
		} else if (obj instanceof OwnerOfLineTP.OwnerOfLine) {
			value = (OwnerOfLineTP.OwnerOfLine) obj;
		} else {
			throw new EpiIllegalArgumentException("OwnerOfLineHolder");
		}
	}
}
