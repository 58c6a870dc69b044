package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Holds order types which are initiated by the procurement application.The panning application sends to procurement the action types ,
 * and the the user selects which action to do by switching the indicator in the order/checkList page
 */
public class ResourceActivityNameTP extends OmsDomain {
	
	/**
	 * Must precede the seven constants below, which call findByCode on it during static
	 * initialization.
	 */
	public static final ResourceActivityNameTP def = new ResourceActivityNameTP();
	
	/**
	 * LOCK
	 */
	public static final ResourceActivityName LO = (ResourceActivityName)def.findByCode("LO");
	
	/**
	 * RESCHEDULE
	 */
	public static final ResourceActivityName RE = (ResourceActivityName)def.findByCode("RE");
	
	/**
	 * RESERVE
	 */
	public static final ResourceActivityName RS = (ResourceActivityName)def.findByCode("RS");
	
	/**
	 * APPROVE COMMITMENT
	 */
	public static final ResourceActivityName AC = (ResourceActivityName)def.findByCode("AC");
	
	/**
	 * REPLACE RESOURCE
	 */
	public static final ResourceActivityName RR = (ResourceActivityName)def.findByCode("RR");
	
	/**
	 * PURCHASE ITEM
	 */
	public static final ResourceActivityName PI = (ResourceActivityName)def.findByCode("PI");
	
	/**
	 * PURCHASE ORDER
	 */
	public static final ResourceActivityName PO = (ResourceActivityName)def.findByCode("PO");
	
	
	/**
	 * RE here is cast to ResourceActivityName, so it is never the same object as RE in ResolvedTP
	 * or ResourceStatusTP, which are cast to other types.
	 */
	public static class ResourceActivityName extends EncodedStringType.EncodedString
	{
		
	}
	
	protected Class getValueClass() {
		return ResourceActivityName.class;
	}
	
	
	/**
	 * The name has the "Abs" prefix rather than the class name.
	 */
	@Override
	protected String getTypeName() {
		return "AbsResourceActivityName";
	}
}
