/*
 * A ParamHolder box for one CrossCustomers value. It lets generic parameter code handle the value
 * as an Object while setValue guards its type.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class CrossCustomersHolder implements ParamHolder {

	public CrossCustomersTP.CrossCustomers value = null;

	public CrossCustomersHolder() {
		super();
	}

	public CrossCustomersHolder(CrossCustomersTP.CrossCustomers val) {
		super();
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value. A CrossCustomers instance replaces it. Any other object throws
	 * EpiIllegalArgumentException and leaves value as it was. Assigning the public field directly
	 * avoids this check.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof CrossCustomersTP.CrossCustomers)
			value = (CrossCustomersTP.CrossCustomers) obj;
		else
			throw new EpiIllegalArgumentException("CrossCustomersHolder");
	}
}
