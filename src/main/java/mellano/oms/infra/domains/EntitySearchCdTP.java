/*
 * Defines a domain whose values are EntitySearchCd encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class EntitySearchCdTP extends OmsDomain {
	public static final EntitySearchCdTP def = new EntitySearchCdTP();

	protected Class getValueClass() {
		return EntitySearchCdTP.EntitySearchCd.class;
	}

	public static class EntitySearchCd extends EncodedStringType.EncodedString {
	}
}
