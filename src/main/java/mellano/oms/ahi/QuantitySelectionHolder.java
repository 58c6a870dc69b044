package mellano.oms.ahi;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class of the ParamHolder interface for QuantitySelection
 *
 */
public final class QuantitySelectionHolder implements ParamHolder {

	/**
	 * The value of this holder
	 */
	public QuantitySelection value = null;

	/**
	 * Creates a QuantitySelectionHolder with a null value
	 */
	public QuantitySelectionHolder() {}

	/**
	 * Creates a QuantitySelectionHolder with specified <code>val</code>
	 */
	public QuantitySelectionHolder(QuantitySelection val) {
		// The public value field can also be assigned directly, bypassing the type check in
		// setValue.
		this.value = val;
	}

	/**
	 * Gets the holding value
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Sets the QuantitySelection value of the holder to specified <code>obj</code>
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		// Null is accepted and clears the holder. Any type other than QuantitySelection is
		// rejected.
		if (obj == null) {
			value = null;
		}
		else if (obj instanceof QuantitySelection) {
			value = (QuantitySelection) obj;
		}
		else {
			throw new EpiIllegalArgumentException("QuantitySelectionHolder");
		}
	}
}
