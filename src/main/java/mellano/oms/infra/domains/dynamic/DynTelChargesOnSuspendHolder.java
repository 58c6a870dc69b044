/*
 * Wraps one optional DynTelChargesOnSuspend in a ParamHolder so it can be read and replaced
 * generically as an Object.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynTelChargesOnSuspendHolder implements ParamHolder {

	public DynTelChargesOnSuspendTP.DynTelChargesOnSuspend value = null;

	public DynTelChargesOnSuspendHolder() {
	}

	public DynTelChargesOnSuspendHolder(DynTelChargesOnSuspendTP.DynTelChargesOnSuspend val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the holder, and a DynTelChargesOnSuspend, including any subclass, is stored.
	 * Every other object throws EpiIllegalArgumentException before assignment, so value stays
	 * unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else {
			if (obj instanceof DynTelChargesOnSuspendTP.DynTelChargesOnSuspend)
				value = (DynTelChargesOnSuspendTP.DynTelChargesOnSuspend) obj;
			else
				throw new EpiIllegalArgumentException("DynTelChargesOnSuspendHolder");
		}
	}

}
