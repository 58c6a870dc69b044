/*
 * Declares the CpeMarketSegment domain, which exposes only its shared instance and predefines no
 * named values.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CpeMarketSegmentTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CpeMarketSegmentTP.CpeMarketSegment.class;
	}

	public static class CpeMarketSegment extends EncodedStringType.EncodedString {
	}

	public static final CpeMarketSegmentTP def =
		new mellano.oms.infra.domains.CpeMarketSegmentTP();
}
