/*
 * A mutable box that carries one ChargeType through the ParamHolder interface, so generic
 * parameter code can read and write it as a plain Object.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ChargeTypeHolder implements ParamHolder {

	public ChargeTypeTP.ChargeType value = null;

	public ChargeTypeHolder() {
		super();
	}

	public ChargeTypeHolder(ChargeTypeTP.ChargeType val) {
		super();
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Accepts null, which clears value, or a ChargeType. Any other type throws with the holder's
	 * name as the message and leaves value unchanged. Assigning the public field directly bypasses
	 * this check.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof ChargeTypeTP.ChargeType)
			value = (ChargeTypeTP.ChargeType) obj;
		else
			throw new EpiIllegalArgumentException("ChargeTypeHolder");
	}
}
