/*
 * Mutable single-slot holder that passes an ApEndPointLocation as a ParamHolder; setValue accepts
 * null or an ApEndPointLocation and rejects any other type with EpiIllegalArgumentException,
 * leaving value unchanged.
 */
package mellano.oms.osproduct;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ApEndPointLocationHolder implements ParamHolder {
	public ApEndPointLocation value = null;

	public ApEndPointLocationHolder() {
	}

	public ApEndPointLocationHolder(ApEndPointLocation val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else {
			if (!(obj instanceof ApEndPointLocation)) {
				throw new EpiIllegalArgumentException("ApEndPointLocationHolder");
			}
			value = (ApEndPointLocation) obj;
		}
	}
}
