/*
 * Wraps an optional DynSubPublicityLevel in a ParamHolder so generic code can fetch or replace it
 * as an Object.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynSubPublicityLevelHolder implements ParamHolder {

	public DynSubPublicityLevelTP.DynSubPublicityLevel value = null;
	
	public DynSubPublicityLevelHolder() {
	}

	public DynSubPublicityLevelHolder(DynSubPublicityLevelTP.DynSubPublicityLevel val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}
	
	/**
	 * Null clears the holder, and a DynSubPublicityLevel is stored. Other objects raise
	 * EpiIllegalArgumentException before any assignment, so value is unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if(obj == null)
			value = null;
		else {
			if(obj instanceof DynSubPublicityLevelTP.DynSubPublicityLevel)
				value = (DynSubPublicityLevelTP.DynSubPublicityLevel)obj;
			else
				throw new EpiIllegalArgumentException("DynSubPublicityLevelHolder");
		}
	}

}
