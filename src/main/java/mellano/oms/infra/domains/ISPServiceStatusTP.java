/*
 * Defines a domain of ISPServiceStatus encoded strings, with two constants resolved through def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ISPServiceStatusTP extends OmsDomain {
	public static final ISPServiceStatusTP def = new ISPServiceStatusTP();
	/**
	 * Looked up by codes equal to the field names while the class loads; def must stay above them,
	 * or findByCode would run on null.
	 */
	public static final ISPServiceStatusTP.ISPServiceStatus AC = (ISPServiceStatusTP.ISPServiceStatus) def
			.findByCode("AC");
	public static final ISPServiceStatusTP.ISPServiceStatus RE = (ISPServiceStatusTP.ISPServiceStatus) def
			.findByCode("RE");

	protected Class getValueClass() {
		return ISPServiceStatusTP.ISPServiceStatus.class;
	}

	public static class ISPServiceStatus extends EncodedStringType.EncodedString {
	}
}
