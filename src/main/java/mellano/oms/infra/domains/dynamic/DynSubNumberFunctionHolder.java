/*
 * Carries a single optional DynSubNumberFunction through ParamHolder, with a public field that
 * callers may also write directly.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynSubNumberFunctionHolder implements ParamHolder {

	public DynSubNumberFunctionTP.DynSubNumberFunction value = null;
	
	public DynSubNumberFunctionHolder() {
	}

	public DynSubNumberFunctionHolder(DynSubNumberFunctionTP.DynSubNumberFunction val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}
	
	/**
	 * Null empties the holder. A DynSubNumberFunction is stored. Any other object throws
	 * EpiIllegalArgumentException, and value is left as it was.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if(obj == null)
			value = null;
		else {
			if(obj instanceof DynSubNumberFunctionTP.DynSubNumberFunction)
				value = (DynSubNumberFunctionTP.DynSubNumberFunction)obj;
			else
				throw new EpiIllegalArgumentException("DynSubNumberFunctionHolder");
		}
	}

}
