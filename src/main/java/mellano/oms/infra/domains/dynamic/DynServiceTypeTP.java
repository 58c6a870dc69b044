package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynServiceTypeTP extends OmsDynamicDomain {

	/**
	 * Must precede every code constant below. Static initializers run in textual order, so a def
	 * declared later would still be null during the lookups.
	 */
	public static final DynServiceTypeTP def = new DynServiceTypeTP();
	
	/**
	 * ServiceType : GSM Number
	 * 
	 */
	public static final DynServiceType GNUM = (DynServiceType)def.findByCode("GNUM");
	/**
	 * ServiceType : Huge GPRS Bundle
	 * 
	 */
	public static final DynServiceType HUGR = (DynServiceType)def.findByCode("HUGR");
	/**
	 * ServiceType : ILNE
	 * 
	 */
	public static final DynServiceType ILNE = (DynServiceType)def.findByCode("ILNE");
	/**
	 * ServiceType : ISDN30 TO 2B+D CONVERSION
	 * 
	 */
	public static final DynServiceType ISDN = (DynServiceType)def.findByCode("ISDN");
	/**
	 * ServiceType : GPRS Multi APN Support
	 * 
	 */
	public static final DynServiceType MAL = (DynServiceType)def.findByCode("MAL");
	/**
	 * ServiceType : Content Service Multiple Numbers
	 * For Pay Per Event 
	 * 
	 */
	public static final DynServiceType NPPH = (DynServiceType)def.findByCode("NPPH");
	/**
	 * ServiceType : Content Service Single Number
	 * For Pay Per Event 
	 * 
	 */
	public static final DynServiceType OPPH = (DynServiceType)def.findByCode("OPPH");
	/**
	 * ServiceType : PBX
	 * 
	 */
	public static final DynServiceType PBX = (DynServiceType)def.findByCode("PBX");
	/**
	 * ServiceType : PSTN
	 * 
	 */
	public static final DynServiceType PSTN = (DynServiceType)def.findByCode("PSTN");
	/**
	 * ServiceType : Roaming
	 * 
	 */
	public static final DynServiceType RS = (DynServiceType)def.findByCode("RS");
	/**
	 * ServiceType : Global Person Locator
	 * 
	 */
	public static final DynServiceType GLP = (DynServiceType)def.findByCode("GLP");
	/**
	 * Each constant is typed by a cast. A lookup result of another class would throw
	 * ClassCastException and fail initialization of this whole class.
	 */
	public static final DynServiceType GLPC = (DynServiceType)def.findByCode("GLPC");
	public static final DynServiceType WLES = (DynServiceType)def.findByCode("WLES");

	
	protected Class getValueClass() {
		return DynServiceType.class;
	}


	public static class DynServiceType extends EncodedStringType.EncodedString {
	}

	/**
	 * Ignores domainContext; returns the same result as iterator().
	 */
	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
