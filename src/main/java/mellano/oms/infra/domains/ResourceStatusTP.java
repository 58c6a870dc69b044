package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/** 
  * Resource Status TP DI
  *<AbsResourceStatus> <String>Abstract status of the warehouse resource</String>
  * </AbsResourceStatus>
  */
public class ResourceStatusTP extends OmsDomain
{
	/**
	 * Must precede the constants, which call findByCode on it. Codes are not all two characters
	 * long: REBC and REAC have four, so code handling cannot assume a fixed length.
	 */
	public static final ResourceStatusTP def = new ResourceStatusTP();
	
	/**
	 * Warehouse resource is not ready to use (for example - the device hasn't arrived yet to the shipping warehouse).
	 */
	public static final ResourceStatus NE = (ResourceStatus)def.findByCode("NE");
	
	/**
	 * Warehouse resource is ready to use.
	 */
	public static final ResourceStatus RE = (ResourceStatus)def.findByCode("RE");
	
	/**
	 * Warehouse resource can't be used any longer.
	 */
	public static final ResourceStatus CO = (ResourceStatus)def.findByCode("CO");
	
	/**
	 * A shopping cart contains this reseource and is in the shopping cart editing cycle.
	 */
	public static final ResourceStatus REBC = (ResourceStatus)def.findByCode("REBC");
	
	/**
	 * A shopping cart contains this reseource and was submitted for execution 
	 * and is still alive until the fulfillment process releases it.
	 */
	public static final ResourceStatus REAC = (ResourceStatus)def.findByCode("REAC");
	
	public static class ResourceStatus extends EncodedStringType.EncodedString {
	}
	
	protected Class getValueClass() {
		return ResourceStatus.class;
	}
	
	/**
	 * Matches the AbsResourceStatus tag in the class comment.
	 */
	@Override
	protected String getTypeName() {
		return "AbsResourceStatus";
	}
	
}
