package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder for a DisplayDependingComponent value.
 */
public final class DisplayDependingComponentHolder implements ParamHolder {
	/** Current value is hold here.*/
	public DisplayDependingComponent value = null;
	
	/**
	 * The value starts as null.
	 */
	public DisplayDependingComponentHolder() {	}

	/**
	 * constuctor with value.
	 * @param val - the value to store.
	 */
	public DisplayDependingComponentHolder(DisplayDependingComponent val) {
		this.value=val;
	}

	/**
	 * Standard getter of the holder's value.
	 * @return the value that is held by this holder.
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Sets the value this holder holds.
	 * The set value must be null or a DisplayDependingComponent.
	 * @param obj - the object to set.
	 * @exception EpiIllegalArgumentException wrong object type.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		// A null argument is accepted and empties the holder.
		if(obj==null) {			
			this.value=null;
		}
		else {
			if (obj instanceof DisplayDependingComponent) {
				this.value=(DisplayDependingComponent)obj;
			}
			else {
				// Any other type is rejected, and the held value is left unchanged.
				throw new EpiIllegalArgumentException("DisplayDependingComponentHolder");
			}
		}
	}

	
}
