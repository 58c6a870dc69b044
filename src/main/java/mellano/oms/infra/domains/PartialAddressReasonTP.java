/*
 * Defines the partial address reason domain and exposes one named constant, OT, resolved by code
 * from the singleton def; no other codes are named here.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PartialAddressReasonTP
 * 
 */
public class PartialAddressReasonTP extends OmsDomain {

	public static final PartialAddressReasonTP def = new PartialAddressReasonTP();

	protected Class getValueClass() {
		return PartialAddressReason.class;
	}

	public static final PartialAddressReason OT = (PartialAddressReason) def.findByCode("OT");

	public static class PartialAddressReason extends EncodedStringType.EncodedString {
	}
}
