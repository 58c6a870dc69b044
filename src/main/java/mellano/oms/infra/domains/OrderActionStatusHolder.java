package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for domain OrderActionStatusTP
 * 
 */
public final class OrderActionStatusHolder implements ParamHolder {

	/**
	 * The current value of this holder object
	 * 
	 */
	public OrderActionStatusTP.OrderActionStatus value = null;

	/**
	 * Create empty holder
	 */
	public OrderActionStatusHolder() {
	}

	/**
	 * Create holder with given initial value
	 *
	 * @param val
	 *            The initial value
	 */
	public OrderActionStatusHolder(OrderActionStatusTP.OrderActionStatus val) {
		value = val;
	}

	/**
	 * Get the holder's content
	 * 
	 * @return The content of this holder
	 */
	public Object getValue() {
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
		// A null argument clears the holder. Any object that is not an OrderActionStatus is
		// rejected, and the old value is kept.
		if (obj == null) {
			value = null;
		} else if (obj instanceof OrderActionStatusTP.OrderActionStatus) {
			value = (OrderActionStatusTP.OrderActionStatus) obj;
		} else {
			// The message carries only the holder name, not the offending value or its type.
			throw new EpiIllegalArgumentException("OrderActionStatusHolder");
		}
	}
}
