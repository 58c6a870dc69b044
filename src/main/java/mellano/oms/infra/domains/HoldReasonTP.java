/*
 * Defines a domain whose values are HoldReason encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class HoldReasonTP extends OmsDomain {
	public static final HoldReasonTP def = new HoldReasonTP();

	protected Class getValueClass() {
		return HoldReasonTP.HoldReason.class;
	}

	public static class HoldReason extends EncodedStringType.EncodedString {
	}
}
