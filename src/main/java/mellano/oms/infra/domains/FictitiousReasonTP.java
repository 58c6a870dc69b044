/*
 * Defines a domain whose values are FictitiousReason encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class FictitiousReasonTP extends OmsDomain {
	public static final FictitiousReasonTP def = new FictitiousReasonTP();

	protected Class getValueClass() {
		return FictitiousReasonTP.FictitiousReason.class;
	}

	public static class FictitiousReason extends EncodedStringType.EncodedString {
	}
}
