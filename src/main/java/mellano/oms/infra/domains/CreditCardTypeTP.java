/*
 * Declares the CreditCardType domain, which exposes only its shared instance and predefines no
 * constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CreditCardTypeTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CreditCardTypeTP.CreditCardType.class;
	}

	public static class CreditCardType extends EncodedStringType.EncodedString {
	}

	public static final CreditCardTypeTP def =
		new mellano.oms.infra.domains.CreditCardTypeTP();
}
