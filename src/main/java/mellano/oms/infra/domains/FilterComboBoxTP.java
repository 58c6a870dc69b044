/*
 * Defines a domain of FilterComboBox encoded strings, with the shared instance def and two
 * constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class FilterComboBoxTP extends OmsDomain {
	public static final FilterComboBoxTP def = new FilterComboBoxTP();
	/**
	 * Resolved through def while the class loads, so def must stay declared above; the code
	 * strings match the field names.
	 */
	public static final FilterComboBoxTP.FilterComboBox AS = (FilterComboBoxTP.FilterComboBox) def
			.findByCode("AS");
	public static final FilterComboBoxTP.FilterComboBox BO = (FilterComboBoxTP.FilterComboBox) def
			.findByCode("BO");

	protected Class getValueClass() {
		return FilterComboBoxTP.FilterComboBox.class;
	}

	public static class FilterComboBox extends EncodedStringType.EncodedString {
	}
}
