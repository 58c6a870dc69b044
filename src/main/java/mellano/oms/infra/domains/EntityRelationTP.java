/*
 * Defines a domain whose values are EntityRelation encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class EntityRelationTP extends OmsDomain {
	public static final EntityRelationTP def = new EntityRelationTP();

	protected Class getValueClass() {
		return EntityRelationTP.EntityRelation.class;
	}

	public static class EntityRelation extends EncodedStringType.EncodedString {
	}
}
