/*
 * Defines a domain of FulfillmentStatusReason encoded strings, with three four-letter constants
 * resolved through def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class FulfillmentStatusReasonTP extends OmsDomain {
	public static final FulfillmentStatusReasonTP def = new FulfillmentStatusReasonTP();
	/**
	 * Runs after def is assigned, because static fields initialize in order. A non-null result
	 * that is not a FulfillmentStatusReason would make the cast throw ClassCastException when the
	 * class loads.
	 */
	public static final FulfillmentStatusReason TECH = (FulfillmentStatusReason) def.findByCode("TECH");
	public static final FulfillmentStatusReason OSSM = (FulfillmentStatusReason) def.findByCode("OSSM");
	public static final FulfillmentStatusReason OTHR = (FulfillmentStatusReason) def.findByCode("OTHR");

	protected Class getValueClass() {
		return FulfillmentStatusReasonTP.FulfillmentStatusReason.class;
	}

	public static class FulfillmentStatusReason extends EncodedStringType.EncodedString {
	}
}
