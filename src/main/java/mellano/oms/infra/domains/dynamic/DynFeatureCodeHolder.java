/*
 * Wraps one DynFeatureCode as a ParamHolder parameter slot, read or replaced through the untyped
 * getValue and setValue, and it rejects objects of other types.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynFeatureCodeHolder implements ParamHolder {

	public DynFeatureCodeTP.DynFeatureCode value = null;

	public DynFeatureCodeHolder() {
	}

	public DynFeatureCodeHolder(DynFeatureCodeTP.DynFeatureCode val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		// A null argument clears the slot and a DynFeatureCode is stored. Any other object throws
		// EpiIllegalArgumentException, and the current value stays as it was.
		if (obj == null)
			this.value = null;
		else if (obj instanceof DynFeatureCodeTP.DynFeatureCode)
			this.value = (DynFeatureCodeTP.DynFeatureCode) obj;
		else
			throw new EpiIllegalArgumentException("DynFeatureCodeHolder");
	}
}
