/*
 * Defines a domain whose values are IcsActionType encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class IcsActionTypeTP extends OmsDomain {
	public static final IcsActionTypeTP def = new IcsActionTypeTP();

	protected Class getValueClass() {
		return IcsActionTypeTP.IcsActionType.class;
	}

	public static class IcsActionType extends EncodedStringType.EncodedString {
	}
}
