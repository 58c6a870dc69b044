/*
 * Wraps one DynWiring value that may be null, so it can be passed around as a ParamHolder;
 * setValue accepts only null or a DynWiring instance.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

// Holder class for DynWiring values.
public final class DynWiringHolder implements ParamHolder {

	public DynWiringTP.DynWiring value = null;

	public DynWiringHolder() {
	}

	public DynWiringHolder(DynWiringTP.DynWiring val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * A null argument clears the holder, while any other non-DynWiring object throws
	 * EpiIllegalArgumentException and leaves the current value unchanged.
	 */
	@Override
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) value = null;
		else if (obj instanceof DynWiringTP.DynWiring) value = (DynWiringTP.DynWiring) obj;
		else throw new EpiIllegalArgumentException("DynWiringHolder");
	}

}
