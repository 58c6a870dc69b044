package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for domain OrderUnitTypeTP
 * 
 */
public final class OrderUnitTypeHolder implements ParamHolder {

	/**
	 * The current value of this holder object
	 * 
	 */
	public OrderUnitTypeTP.OrderUnitType value = null;

	/**
	 * Create empty holder
	 */
	public OrderUnitTypeHolder() {
	}

	/**
	 * Create holder with given initial value
	 *
	 * @param val
	 *            The initial value
	 */
	public OrderUnitTypeHolder(OrderUnitTypeTP.OrderUnitType val) {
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
		// Null empties the holder. A non-OrderUnitType object throws and leaves the previous value
		// unchanged.
		if (obj == null) {
			value = null;
		} else if (obj instanceof OrderUnitTypeTP.OrderUnitType) {
			value = (OrderUnitTypeTP.OrderUnitType) obj;
		} else {
			throw new EpiIllegalArgumentException("OrderUnitTypeHolder");
		}
	}
}
