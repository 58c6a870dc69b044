/*
 * Defines a domain whose values are IcsAmendIndicator encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class IcsAmendIndicatorTP extends OmsDomain {
	public static final IcsAmendIndicatorTP def = new IcsAmendIndicatorTP();

	protected Class getValueClass() {
		return IcsAmendIndicatorTP.IcsAmendIndicator.class;
	}

	public static class IcsAmendIndicator extends EncodedStringType.EncodedString {
	}
}
