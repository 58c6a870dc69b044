/*
 * Wraps one optional DynTelSubscriberType in a ParamHolder, so generic parameter code can get and
 * set it as an Object.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynTelSubscriberTypeHolder implements ParamHolder {

	/**
	 * Public and writable, so direct assignment skips the type check that setValue applies.
	 */
	public DynTelSubscriberTypeTP.DynTelSubscriberType value = null;

	public DynTelSubscriberTypeHolder() {
	}

	public DynTelSubscriberTypeHolder(DynTelSubscriberTypeTP.DynTelSubscriberType val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Accepts null, which clears the holder, or a DynTelSubscriberType. Any other object raises
	 * EpiIllegalArgumentException, and value is left untouched.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else {
			if (obj instanceof DynTelSubscriberTypeTP.DynTelSubscriberType)
				value = (DynTelSubscriberTypeTP.DynTelSubscriberType) obj;
			else
				throw new EpiIllegalArgumentException("DynTelSubscriberTypeHolder");
		}
	}

}
