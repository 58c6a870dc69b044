/*
 * Gives seven payment statuses readable constant names while storing them under two-letter codes,
 * for example ISSUED under "IS" and EXPIRED under "EX". Each is resolved from the singleton def
 * when the class loads.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PaymentStatusTP
 * 
 * 
 * 
 */
public class PaymentStatusTP extends OmsDomain {

	public static final PaymentStatusTP def = new PaymentStatusTP();

	protected Class getValueClass() {

		return PaymentStatus.class;
	}

	/**
	 * Each line casts the lookup result to PaymentStatus, so a value of another class would raise
	 * ClassCastException during class initialization.
	 */
	public static final PaymentStatus ISSUED = (PaymentStatus) def.findByCode("IS");
	public static final PaymentStatus VERIFIED = (PaymentStatus) def.findByCode("VF");
	public static final PaymentStatus INVALID = (PaymentStatus) def.findByCode("IV");
	public static final PaymentStatus APPROVED = (PaymentStatus) def.findByCode("AP");
	public static final PaymentStatus COLLECTED = (PaymentStatus) def.findByCode("CL");
	public static final PaymentStatus FAILED = (PaymentStatus) def.findByCode("FL");
	public static final PaymentStatus EXPIRED = (PaymentStatus) def.findByCode("EX");

	public static class PaymentStatus extends EncodedStringType.EncodedString {
	}

}
