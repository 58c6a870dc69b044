/*
 * Defines a domain of EntityTypeClassName encoded strings, reached through def, with a fixed type
 * name given to the base.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class EntityTypeClassNameTP extends OmsDomain {
	public static final EntityTypeClassNameTP def = new EntityTypeClassNameTP();

	/**
	 * Gives the OmsDomain base a fixed string as this domain's type name.
	 */
	protected String getTypeName() {
		return "AbsEntityTypeClassName";
	}

	protected Class getValueClass() {
		return EntityTypeClassNameTP.EntityTypeClassName.class;
	}

	public static class EntityTypeClassName extends EncodedStringType.EncodedString {
	}
}
