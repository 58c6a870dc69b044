/*
 * Holds one optional DynSubNumberType for ParamHolder-style get and set access.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynSubNumberTypeHolder implements ParamHolder {

	/**
	 * Public and mutable, so direct writes bypass the type check in setValue.
	 */
	public DynSubNumberTypeTP.DynSubNumberType value = null;
	
	public DynSubNumberTypeHolder() {
	}

	public DynSubNumberTypeHolder(DynSubNumberTypeTP.DynSubNumberType val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}
	
	/**
	 * Only null or a DynSubNumberType is accepted. Other objects throw, and the stored value is
	 * kept.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if(obj == null)
			value = null;
		else {
			if(obj instanceof DynSubNumberTypeTP.DynSubNumberType)
				value = (DynSubNumberTypeTP.DynSubNumberType)obj;
			else
				throw new EpiIllegalArgumentException("DynSubNumberTypeHolder");
		}
	}

}
