/*
 * Declares the CreditCardPublishedCountry domain, which exposes only its shared instance and
 * predefines no named values.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CreditCardPublishedCountryTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CreditCardPublishedCountryTP.CreditCardPublishedCountry.class;
	}

	public static class CreditCardPublishedCountry extends EncodedStringType.EncodedString {
	}

	public static final CreditCardPublishedCountryTP def =
		new mellano.oms.infra.domains.CreditCardPublishedCountryTP();
}
