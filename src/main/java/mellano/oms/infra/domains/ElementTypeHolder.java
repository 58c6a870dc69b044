/*
 * Holds one nullable ElementType so that generic parameter code can read and write it as a plain
 * Object through ParamHolder. setValue checks the type, but the public field can also be assigned
 * directly.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ElementTypeHolder implements ParamHolder {

	public ElementTypeTP.ElementType value = null;

	public ElementTypeHolder() {
	}

	public ElementTypeHolder(ElementTypeTP.ElementType val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * A null argument clears the value. Any object that is not an ElementType throws
	 * EpiIllegalArgumentException with this holder's name and leaves the old value in place.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof ElementTypeTP.ElementType == false) {
			throw new EpiIllegalArgumentException("ElementTypeHolder");
		} else {
			value = (ElementTypeTP.ElementType) obj;
		}
	}
}
