/*
 * Declares the charge origin domain. Its three constants, whose field names differ from their
 * two-letter codes, are resolved through the shared def instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ChargeOriginDomTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ChargeOriginDomTP.ChargeOriginDom.class;
	}

	public static class ChargeOriginDom extends EncodedStringType.EncodedString {
	}

	/**
	 * Declared ahead of the constants, which need a non-null def when their initialisers call
	 * findByCode.
	 */
	public static final ChargeOriginDomTP def =
		new mellano.oms.infra.domains.ChargeOriginDomTP();

	public static final ChargeOriginDom pricePlan =
		(ChargeOriginDom) def.findByCode("PP");
	public static final ChargeOriginDom chargeCode =
		(ChargeOriginDom) def.findByCode("CC");
	public static final ChargeOriginDom orderAction =
		(ChargeOriginDom) def.findByCode("OA");
}
