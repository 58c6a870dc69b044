package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/** 
 * <AbsResourceScope> <String>Abstract relation of the resource to system/Company
 * </String> </AbsResourceScope>
 */
public class ResourceScopeTP extends OmsDomain {
	
	/**
	 * Must precede G and C, whose initializers call findByCode on it.
	 */
	public static final ResourceScopeTP def = new ResourceScopeTP();
	
	/**
	 * Added in order to support creation of Generic assets (part of asset multiplicity).
	 */
	public static final ResourceScope G = (ResourceScope)def.findByCode("G");
	
	/**
	 * Added in order to support the existing assets.
	 */
	public static final ResourceScope C = (ResourceScope)def.findByCode("C");
	
	/**
	 * Empty subclass. getValueClass returns this type, and G and C are cast to it.
	 */
	public static class ResourceScope extends EncodedStringType.EncodedString {
	}
	
	
	protected Class getValueClass() {
		return ResourceScope.class;
	}
	
	@Override
	protected String getTypeName() {
		return "AbsResourceScope";
	}
}
