/*
 * Holds one nullable FilterComboBox value so that generic parameter code can get and set it as
 * Object through ParamHolder. setValue enforces the type, but the public field can be written
 * directly without that check.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class FilterComboBoxHolder implements ParamHolder {

	public FilterComboBoxTP.FilterComboBox value = null;

	public FilterComboBoxHolder() {
	}

	public FilterComboBoxHolder(FilterComboBoxTP.FilterComboBox val) {
		value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null resets the value. An object of any other type throws EpiIllegalArgumentException naming
	 * this holder, and the current value stays as it was.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null) {
			value = null;
		} else if (obj instanceof FilterComboBoxTP.FilterComboBox == false) {
			throw new EpiIllegalArgumentException("FilterComboBoxHolder");
		} else {
			value = (FilterComboBoxTP.FilterComboBox) obj;
		}
	}
}
