/*
 * Defines a domain whose values are EntityFunctionNm encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class EntityFunctionNmTP extends OmsDomain {
	public static final EntityFunctionNmTP def = new EntityFunctionNmTP();

	protected Class getValueClass() {
		return EntityFunctionNmTP.EntityFunctionNm.class;
	}

	public static class EntityFunctionNm extends EncodedStringType.EncodedString {
	}
}
