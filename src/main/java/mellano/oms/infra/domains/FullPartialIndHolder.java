/*
 * Holds one nullable FullPartialInd so that generic parameter code can read and write it as Object
 * through ParamHolder. Only setValue checks the type; the public field accepts direct assignment.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class FullPartialIndHolder implements ParamHolder {

	public FullPartialIndTP.FullPartialInd value = null;

	public FullPartialIndHolder() {
	}

	public FullPartialIndHolder(FullPartialIndTP.FullPartialInd val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value. A non-FullPartialInd argument throws EpiIllegalArgumentException
	 * carrying this holder's name, without changing the stored value.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof FullPartialIndTP.FullPartialInd == false) {
			throw new EpiIllegalArgumentException("FullPartialIndHolder");
		} else {
			value = (FullPartialIndTP.FullPartialInd) obj;
		}
	}
}
