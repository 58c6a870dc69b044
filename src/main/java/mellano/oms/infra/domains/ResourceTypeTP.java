package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ResourceTypeTP extends OmsDomain 
{
	/**
	 * Must precede MAN and AUTO, whose initializers call findByCode on it. MAN has three
	 * characters and AUTO has four.
	 */
	public static final ResourceTypeTP def = new ResourceTypeTP();
	
	/**
	 * The resource is managed by customer care representative.
	 */
	public static final ResourceType MAN = (ResourceType)def.findByCode("MAN");
	
	/**
	 * The resource is managed by the movement application.
	 */
	public static final ResourceType AUTO = (ResourceType)def.findByCode("AUTO");
	
	public static class ResourceType extends EncodedStringType.EncodedString {
	}
	
	@Override
	protected Class getValueClass() {
		return ResourceType.class;
	}
	
	@Override
	protected String getTypeName() {
		return "AbsResourceType";
	}
}
