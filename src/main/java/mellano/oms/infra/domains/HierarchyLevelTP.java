/*
 * Defines a domain of HierarchyLevel encoded strings, with three named constants resolved through
 * def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class HierarchyLevelTP extends OmsDomain {
	public static final HierarchyLevelTP def = new HierarchyLevelTP();
	/**
	 * The names do not match the codes: ALL is "AL", ABOVE is "AB" and BELOW is "BE". These rely
	 * on def being declared first, because static fields initialize in order.
	 */
	public static final HierarchyLevelTP.HierarchyLevel ALL = (HierarchyLevelTP.HierarchyLevel) def
			.findByCode("AL");
	public static final HierarchyLevelTP.HierarchyLevel ABOVE = (HierarchyLevelTP.HierarchyLevel) def
			.findByCode("AB");
	public static final HierarchyLevelTP.HierarchyLevel BELOW = (HierarchyLevelTP.HierarchyLevel) def
			.findByCode("BE");

	protected Class getValueClass() {
		return HierarchyLevelTP.HierarchyLevel.class;
	}

	public static class HierarchyLevel extends EncodedStringType.EncodedString {
	}
}
