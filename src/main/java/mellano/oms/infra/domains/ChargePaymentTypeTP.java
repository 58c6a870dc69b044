/*
 * Holds the charge payment type codes, with two constants, IMMEDIATE and BILL, resolved by the
 * codes "I" and "B" through the shared instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ChargePaymentTypeTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ChargePaymentTypeTP.ChargePaymentType.class;
	}

	public static class ChargePaymentType extends EncodedStringType.EncodedString {
	}

	/**
	 * Must stay above the two constants so that it is non-null when they are initialised.
	 */
	public static final ChargePaymentTypeTP def =
		new mellano.oms.infra.domains.ChargePaymentTypeTP();

	public static final ChargePaymentType IMMEDIATE =
		(ChargePaymentType) def.findByCode("I");
	public static final ChargePaymentType BILL =
		(ChargePaymentType) def.findByCode("B");
}
