/*
 * Holds one optional DynSubVanityClass behind the ParamHolder get and set interface.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynSubVanityClassHolder implements ParamHolder {

	public DynSubVanityClassTP.DynSubVanityClass value = null;
	
	public DynSubVanityClassHolder() {
	}

	public DynSubVanityClassHolder(DynSubVanityClassTP.DynSubVanityClass val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}
	
	/**
	 * Accepts null, which empties the holder, or a DynSubVanityClass. Any other type throws and
	 * leaves value as it was.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if(obj == null)
			value = null;
		else {
			if(obj instanceof DynSubVanityClassTP.DynSubVanityClass)
				value = (DynSubVanityClassTP.DynSubVanityClass)obj;
			else
				throw new EpiIllegalArgumentException("DynSubVanityClassHolder");
		}
	}

}
