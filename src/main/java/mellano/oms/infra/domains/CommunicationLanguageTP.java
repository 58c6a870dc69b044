/*
 * Declares the communication language domain, with a shared instance and a single constant, EN,
 * which is found by code after that instance is initialised.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CommunicationLanguageTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CommunicationLanguageTP.CommunicationLanguage.class;
	}

	public static class CommunicationLanguage extends EncodedStringType.EncodedString {
	}

	/**
	 * Must stay above EN, which calls findByCode on it during static initialisation.
	 */
	public static final CommunicationLanguageTP def =
		new mellano.oms.infra.domains.CommunicationLanguageTP();

	public static final CommunicationLanguage EN =
		(CommunicationLanguage) def.findByCode("EN");
}
