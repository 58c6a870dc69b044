/*
 * Wraps one optional DynServiceCategory in a mutable ParamHolder, so callers can read and reassign
 * it through the generic getValue and setValue pair.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynServiceCategoryHolder implements ParamHolder {

	public DynServiceCategoryTP.DynServiceCategory value = null;
	
	public DynServiceCategoryHolder() {
	}

	public DynServiceCategoryHolder(DynServiceCategoryTP.DynServiceCategory val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}
	
	/**
	 * Null clears the holder. Any object that is not a DynServiceCategory, or a subclass of it,
	 * throws and leaves the current value unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if(obj == null)
			value = null;
		else {
			if(obj instanceof DynServiceCategoryTP.DynServiceCategory)
				value = (DynServiceCategoryTP.DynServiceCategory)obj;
			else
				throw new EpiIllegalArgumentException("DynServiceCategoryHolder");
		}
	}

}
