package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PayerPaymentCategoryTP. Used for verfying payer
 * payment category
 * 
 */
public class PayerPaymentCategoryTP extends OmsDomain {

	public static final PayerPaymentCategoryTP def = new PayerPaymentCategoryTP();

	protected Class getValueClass() {
		return PayerPaymentCategory.class;
	}

	/**
	 * Supplies a type name without the TP suffix, so renaming the class does not change it.
	 */
	protected String getTypeName() {
		return "PayerPaymentCategory";
	}

	/**
	 * The values of the domain
	 */

	public static final PayerPaymentCategory PREPAID = (PayerPaymentCategory) def.findByCode("PRE");
	/**
	 * The codes PRE and POST are the same strings used in PaymentCategoryTP.
	 */
	public static final PayerPaymentCategory POSTPAID = (PayerPaymentCategory) def.findByCode("POST");

	public static class PayerPaymentCategory extends EncodedStringType.EncodedString {
	}
}
