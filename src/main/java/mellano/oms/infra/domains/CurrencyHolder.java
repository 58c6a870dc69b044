/*
 * A ParamHolder box for one Currency. It lets generic parameter code read and write the value as
 * an Object.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class CurrencyHolder implements ParamHolder {

	public CurrencyTP.Currency value = null;

	public CurrencyHolder() {
		super();
	}

	public CurrencyHolder(CurrencyTP.Currency val) {
		super();
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the value. A Currency replaces it. Any other type throws
	 * EpiIllegalArgumentException without changing the value. Writing the public field directly
	 * skips this check.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof CurrencyTP.Currency)
			value = (CurrencyTP.Currency) obj;
		else
			throw new EpiIllegalArgumentException("CurrencyHolder");
	}
}
