/*
 * Defines a domain of EntityType encoded strings, with the shared instance def and four constants
 * resolved by their two-letter codes when the class loads.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class EntityTypeTP extends OmsDomain {
	public static final EntityTypeTP def = new EntityTypeTP();
	/**
	 * These lookups depend on def being declared first, because static fields initialize top to
	 * bottom. Reordering would leave def null at the findByCode call.
	 */
	public static final EntityTypeTP.EntityType PP = (EntityTypeTP.EntityType) def.findByCode("PP");
	public static final EntityTypeTP.EntityType CO = (EntityTypeTP.EntityType) def.findByCode("CO");
	public static final EntityTypeTP.EntityType PR = (EntityTypeTP.EntityType) def.findByCode("PR");
	public static final EntityTypeTP.EntityType RP = (EntityTypeTP.EntityType) def.findByCode("RP");

	protected Class getValueClass() {
		return EntityTypeTP.EntityType.class;
	}

	public static class EntityType extends EncodedStringType.EncodedString {
	}
}
