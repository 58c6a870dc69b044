package mellano.oms.osmediation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Out-parameter holder for an MlCustomer. setValue takes only null or an MlCustomer. Any other
 * type throws rather than being ignored.
 */
public final class MlCustomerHolder implements ParamHolder {
	public MlCustomer value = null;
	public MlCustomerHolder() {}
	public MlCustomerHolder(MlCustomer val) {
		this.value = val;
	}
	public Object getValue() {
		return value;
	}
	/**
	 * Sets the held customer; null clears it.
	 * @throws EpiIllegalArgumentException if obj is not an MlCustomer
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		
		if (obj == null) {
			this.value = null;
		} else if (obj instanceof MlCustomer) {
			this.value = (MlCustomer) obj;
		} else {
			throw new EpiIllegalArgumentException("MlCustomerHolder");
		}
		
	}
}
