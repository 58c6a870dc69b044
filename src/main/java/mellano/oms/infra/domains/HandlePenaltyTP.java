/*
 * Defines a domain whose values are HandlePenalty encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class HandlePenaltyTP extends OmsDomain {
	public static final HandlePenaltyTP def = new HandlePenaltyTP();

	protected Class getValueClass() {
		return HandlePenaltyTP.HandlePenalty.class;
	}

	public static class HandlePenalty extends EncodedStringType.EncodedString {
	}
}
