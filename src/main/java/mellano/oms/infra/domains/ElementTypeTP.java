/*
 * Defines a domain of ElementType encoded strings, with the shared instance def and three
 * constants looked up by code.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ElementTypeTP extends OmsDomain {
	public static final ElementTypeTP def = new ElementTypeTP();
	/**
	 * These fields run after def is set, because statics initialize in order. A non-null lookup
	 * result of another class would throw ClassCastException while the class loads.
	 */
	public static final ElementTypeTP.ElementType O = (ElementTypeTP.ElementType) def.findByCode("O");
	public static final ElementTypeTP.ElementType OA = (ElementTypeTP.ElementType) def.findByCode("OA");
	public static final ElementTypeTP.ElementType P = (ElementTypeTP.ElementType) def.findByCode("P");

	protected Class getValueClass() {
		return ElementTypeTP.ElementType.class;
	}

	public static class ElementType extends EncodedStringType.EncodedString {
	}
}
