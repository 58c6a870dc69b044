/*
 * Holds one nullable IdmsDbName so that generic parameter code can read and write it as Object
 * through ParamHolder. setValue enforces the type, while the public field can be assigned
 * directly.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class IdmsDbNameHolder implements ParamHolder {

	public IdmsDbNameTP.IdmsDbName value = null;

	public IdmsDbNameHolder() {
	}

	public IdmsDbNameHolder(IdmsDbNameTP.IdmsDbName val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value. Any other type throws EpiIllegalArgumentException naming this holder
	 * and leaves the stored value unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof IdmsDbNameTP.IdmsDbName == false) {
			throw new EpiIllegalArgumentException("IdmsDbNameHolder");
		} else {
			value = (IdmsDbNameTP.IdmsDbName) obj;
		}
	}
}
