/*
 * A ParamHolder box for one CommitmentType. It lets generic parameter code get and set the value
 * as an Object while type-checking writes made through setValue.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class CommitmentTypeHolder implements ParamHolder {

	public CommitmentTypeTP.CommitmentType value = null;

	public CommitmentTypeHolder() {
		super();
	}

	public CommitmentTypeHolder(CommitmentTypeTP.CommitmentType val) {
		super();
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears the held value. A CommitmentType replaces it. Anything else throws
	 * EpiIllegalArgumentException and keeps the old value. Writing the public field directly skips
	 * this check.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof CommitmentTypeTP.CommitmentType)
			value = (CommitmentTypeTP.CommitmentType) obj;
		else
			throw new EpiIllegalArgumentException("CommitmentTypeHolder");
	}
}
