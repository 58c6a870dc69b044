/*
 * Resolves eleven icon values from the replace offer icon domain by three-letter code at class
 * load, giving callers named constants in place of codes.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: Replace Offer Icon</p>
 */


public class ReplaceOfferIconTP extends OmsDomain {
	/**
	 * Declared first because the constants below call findByCode on it while statics initialize in
	 * order.
	 */
	public static final ReplaceOfferIconTP def = new ReplaceOfferIconTP();

	/**
	 * Constant names do not mirror their codes, so search by the code string: OFFER is looked up
	 * as "OFF", and AP_CEASE_MANDATORY as "ACM", not "APCM".
	 */
	public static final ReplaceOfferIcon OFFER = (ReplaceOfferIcon) def.findByCode("OFF");
	public static final ReplaceOfferIcon OFFER_NEW = (ReplaceOfferIcon) def.findByCode("OFN");
	public static final ReplaceOfferIcon AP_ACTIVE = (ReplaceOfferIcon) def.findByCode("APA");
	public static final ReplaceOfferIcon AP_ACTIVE_MANDATORY = (ReplaceOfferIcon) def.findByCode("APM");
	public static final ReplaceOfferIcon AP_CEASE = (ReplaceOfferIcon) def.findByCode("APC");
	public static final ReplaceOfferIcon AP_CEASE_MANDATORY = (ReplaceOfferIcon) def.findByCode("ACM");
	public static final ReplaceOfferIcon AP_SUSPEND = (ReplaceOfferIcon) def.findByCode("APS");
	public static final ReplaceOfferIcon AP_SUSPEND_MANDATORY = (ReplaceOfferIcon) def.findByCode("ASM");
	public static final ReplaceOfferIcon PR_POTENTIAL_MANDATORY = (ReplaceOfferIcon) def.findByCode("PPM");
	public static final ReplaceOfferIcon PR_POTENTIAL = (ReplaceOfferIcon) def.findByCode("PRP");
	public static final ReplaceOfferIcon PR_POTENTIAL_REQUIRED = (ReplaceOfferIcon) def.findByCode("PPR");

	      protected Class getValueClass(){ 
		      return ReplaceOfferIcon.class;
	      }


  public static class ReplaceOfferIcon extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
