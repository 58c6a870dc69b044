/*
 * Wraps one optional DynServiceType so it can travel through ParamHolder-based parameter passing.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynServiceTypeHolder implements ParamHolder {

	public DynServiceTypeTP.DynServiceType value = null;
	
	public DynServiceTypeHolder() {
	}

	public DynServiceTypeHolder(DynServiceTypeTP.DynServiceType val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}
	
	/**
	 * Null resets the holder; a DynServiceType is stored. Any other type throws without changing
	 * value.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if(obj == null)
			value = null;
		else {
			if(obj instanceof DynServiceTypeTP.DynServiceType)
				value = (DynServiceTypeTP.DynServiceType)obj;
			else
				throw new EpiIllegalArgumentException("DynServiceTypeHolder");
		}
	}

}
