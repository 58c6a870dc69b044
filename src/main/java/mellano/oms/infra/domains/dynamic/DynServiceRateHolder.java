/*
 * Holds one optional DynServiceRate as a ParamHolder, letting generic code get and set it as an
 * Object.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynServiceRateHolder implements ParamHolder {

	public DynServiceRateTP.DynServiceRate value = null;
	
	public DynServiceRateHolder() {
	}

	public DynServiceRateHolder(DynServiceRateTP.DynServiceRate val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}
	
	/**
	 * Accepts null, which empties the holder, or a DynServiceRate. Anything else raises
	 * EpiIllegalArgumentException, and value keeps its old content.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if(obj == null)
			value = null;
		else {
			if(obj instanceof DynServiceRateTP.DynServiceRate)
				value = (DynServiceRateTP.DynServiceRate)obj;
			else
				throw new EpiIllegalArgumentException("DynServiceRateHolder");
		}
	}

}
