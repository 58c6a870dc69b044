package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Holds order types which are initiated by the procurement application.The panning application sends to 
 * procurement the action types ,
 * and the the user selects which action to do by switching the indicator in the order/checkList page
 */
public class ResourceActionTypeTP extends OmsDomain
{
	
	/**
	 * Must precede the constants, which call findByCode on it. Codes here differ in length: CO has
	 * two characters, while RES, REL and GAR have three.
	 */
	public static final ResourceActionTypeTP def = new ResourceActionTypeTP();
	
	/**
	 * Reserve.
	 */
	public static final ResourceActionType RES = (ResourceActionType)def.findByCode("RES");
	
	/**
	 * Release.
	 */
	public static final ResourceActionType REL = (ResourceActionType)def.findByCode("REL");
	
	/**
	 * Create Order
	 */
	public static final ResourceActionType CO = (ResourceActionType)def.findByCode("CO");
	
	/**
	 * GAR
	 */
	public static final ResourceActionType GAR = (ResourceActionType)def.findByCode("GAR");
	
	
	public static class ResourceActionType extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return ResourceActionType.class;
	}
	
	
	/**
	 * The type name carries the "Abs" prefix, so it is not the class name.
	 */
	@Override
	protected String getTypeName() {
		return "AbsResourceActionType";
	}
}
