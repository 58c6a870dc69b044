package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for domain OrderStatusTP
 * 
 */
public final class OrderStatusHolder implements ParamHolder {

	/**
	 * The current value of this holder object
	 * 
	 */
	public OrderStatusTP.OrderStatus value = null;

	/**
	 * Create empty holder
	 */
	public OrderStatusHolder() {
	}

	/**
	 * Create holder with given initial value
	 *
	 * @param val
	 *            The initial value
	 */
	public OrderStatusHolder(OrderStatusTP.OrderStatus val) {
		// No check is done here, since the parameter type already limits the value. A null leaves
		// the holder empty.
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
		// Null clears the holder. Anything other than an OrderStatus is refused with an exception
		// naming this holder.
		if (obj == null) {
			value = null;
		} else if (obj instanceof OrderStatusTP.OrderStatus) {
			value = (OrderStatusTP.OrderStatus) obj;
		} else {
			throw new EpiIllegalArgumentException("OrderStatusHolder");
		}
	}
}
