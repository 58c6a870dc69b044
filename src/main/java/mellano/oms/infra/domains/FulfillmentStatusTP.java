/*
 * Defines a domain of FulfillmentStatus encoded strings, with the shared instance def and seven
 * constants. Each constant is fetched by its code during class initialization, which depends on
 * def being declared first; moving a constant above def would call findByCode on null.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class FulfillmentStatusTP extends OmsDomain {
	public static final FulfillmentStatusTP def = new FulfillmentStatusTP();
	/**
	 * The field names equal their code strings exactly, case included. For example,
	 * oss_status_Rejected is found with "oss_status_Rejected", so any code rename has to be made
	 * in both places.
	 */
	public static final FulfillmentStatusTP.FulfillmentStatus oss_status_Rejected = (FulfillmentStatusTP.FulfillmentStatus) def
			.findByCode("oss_status_Rejected");
	public static final FulfillmentStatusTP.FulfillmentStatus oss_status_Submitted = (FulfillmentStatusTP.FulfillmentStatus) def
			.findByCode("oss_status_Submitted");
	public static final FulfillmentStatusTP.FulfillmentStatus oss_status_In_Delivery = (FulfillmentStatusTP.FulfillmentStatus) def
			.findByCode("oss_status_In_Delivery");
	public static final FulfillmentStatusTP.FulfillmentStatus oss_status_PONR = (FulfillmentStatusTP.FulfillmentStatus) def
			.findByCode("oss_status_PONR");
	public static final FulfillmentStatusTP.FulfillmentStatus oss_status_Completed = (FulfillmentStatusTP.FulfillmentStatus) def
			.findByCode("oss_status_Completed");
	public static final FulfillmentStatusTP.FulfillmentStatus oss_status_Failed = (FulfillmentStatusTP.FulfillmentStatus) def
			.findByCode("oss_status_Failed");
	/**
	 * Unlike the other six constants, this code has no "oss_status_" prefix; it is looked up as
	 * "Status_Resend".
	 */
	public static final FulfillmentStatusTP.FulfillmentStatus Status_Resend = (FulfillmentStatusTP.FulfillmentStatus) def
			.findByCode("Status_Resend");

	/**
	 * Supplies the nested value class to the OmsDomain base.
	 */
	protected Class getValueClass() {
		return FulfillmentStatusTP.FulfillmentStatus.class;
	}

	public static class FulfillmentStatus extends EncodedStringType.EncodedString {
	}
}
