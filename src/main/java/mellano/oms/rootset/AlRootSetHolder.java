/*
 * Single-slot ParamHolder that lets a method return an AlRootSet through a parameter, as
 * ListSetHolder does for list sets.
 */
package mellano.oms.rootset;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class AlRootSetHolder implements ParamHolder {
	public AlRootSet value = null;

	public AlRootSetHolder() {
	}

	public AlRootSetHolder(AlRootSet val) {
		this.value = val;
	}

	public Object getValue() {
		return this.value;
	}

	/**
	 * Accepts null or an AlRootSet; any other object throws and leaves value unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if(obj == null) {
			this.value = null;
		} else if(obj instanceof AlRootSet) {
			this.value = (AlRootSet)obj;
		} else {
			throw new EpiIllegalArgumentException("AlRootSetHolder");
		}

	}
}
