/*
 * Declares the Currency domain, with a shared instance and one constant, BEF, which is looked up
 * by code after that instance exists.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CurrencyTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CurrencyTP.Currency.class;
	}

	public static class Currency extends EncodedStringType.EncodedString {
	}

	public static final CurrencyTP def =
		new mellano.oms.infra.domains.CurrencyTP();

	public static final Currency BEF =
		(Currency) def.findByCode("BEF");
}
