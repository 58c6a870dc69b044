/*
 * Defines a domain whose values are FutureLanguage encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class FutureLanguageTP extends OmsDomain {
	public static final FutureLanguageTP def = new FutureLanguageTP();

	protected Class getValueClass() {
		return FutureLanguageTP.FutureLanguage.class;
	}

	public static class FutureLanguage extends EncodedStringType.EncodedString {
	}
}
