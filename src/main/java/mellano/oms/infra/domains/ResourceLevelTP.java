package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/** 
 *<AbsResourceLevel> <String>Abstract level of the warehouse resource</String>
 * </AbsResourceLevel>
 */
public class ResourceLevelTP extends OmsDomain
{
	
	/**
	 * Must precede CO and SH, whose initializers call findByCode on it.
	 */
	public static final ResourceLevelTP def = new ResourceLevelTP();
	
	/**
	 * Warehouse resource can get commitment.
	 */
	public static final ResourceLevel CO = (ResourceLevel)def.findByCode("CO");
	
	/**
	 * Warehouse resource can get reservation.
	 */
	public static final ResourceLevel SH = (ResourceLevel)def.findByCode("SH");
	
	
	public static class ResourceLevel extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return ResourceLevel.class;
	}
	
	
	/**
	 * Matches the AbsResourceLevel tag in the class comment.
	 */
	protected String getTypeName() {
		return "AbsResourceLevel";
	}
}
