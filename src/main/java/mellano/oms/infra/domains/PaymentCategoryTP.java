/*
 * Declares the payment category domain with PRE, POST and BOTH constants, resolved by code from
 * the singleton def at class initialization.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PaymentCategory.
 * 
 */
public class PaymentCategoryTP extends OmsDomain {

	public static final PaymentCategoryTP def = new PaymentCategoryTP();

	protected Class getValueClass() {
		return PaymentCategory.class;
	}

	/**
	 * Overrides the base type name with a fixed string that differs from this class's own name.
	 */
	protected String getTypeName() {
		return "AbsPaymentCategory";
	}

	/**
	 * The values of the domain
	 */
	public static final PaymentCategory PRE = (PaymentCategory) def.findByCode("PRE");
	public static final PaymentCategory POST = (PaymentCategory) def.findByCode("POST");
	public static final PaymentCategory BOTH = (PaymentCategory) def.findByCode("BOTH");

	public static class PaymentCategory extends EncodedStringType.EncodedString {
	}
}
