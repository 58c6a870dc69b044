/*
 * Builds the replace offer operation domain and resolves nineteen operation values from it by
 * code, so callers use shared constants. Every constant follows the same pattern: a lookup on def,
 * then a cast to the nested ReplaceOfferOper class.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: OperationsType</p>
 */


public class ReplaceOfferOperTP extends OmsDomain {
	/**
	 * Must stay above the constants, because static fields initialize top to bottom and each
	 * lookup dereferences def.
	 */
	public static final ReplaceOfferOperTP def = new ReplaceOfferOperTP();

	/**
	 * If the lookup returns an object of another class, the cast throws and class initialization
	 * fails; a null return just leaves the constant null.
	 */
	public static final ReplaceOfferOper NW = (ReplaceOfferOper) def.findByCode("NW");
	public static final ReplaceOfferOper CE = (ReplaceOfferOper) def.findByCode("CE");
	public static final ReplaceOfferOper TR = (ReplaceOfferOper) def.findByCode("TR");
	public static final ReplaceOfferOper UN = (ReplaceOfferOper) def.findByCode("UN");
	public static final ReplaceOfferOper KP = (ReplaceOfferOper) def.findByCode("KP");
	public static final ReplaceOfferOper PC = (ReplaceOfferOper) def.findByCode("PC");
	public static final ReplaceOfferOper PR = (ReplaceOfferOper) def.findByCode("PR");
	public static final ReplaceOfferOper PP = (ReplaceOfferOper) def.findByCode("PP");
	public static final ReplaceOfferOper NC = (ReplaceOfferOper) def.findByCode("NC");
	public static final ReplaceOfferOper EX = (ReplaceOfferOper) def.findByCode("EX");
	public static final ReplaceOfferOper MI = (ReplaceOfferOper) def.findByCode("MI");
	public static final ReplaceOfferOper RM = (ReplaceOfferOper) def.findByCode("RM");
	public static final ReplaceOfferOper CA = (ReplaceOfferOper) def.findByCode("CA");
	public static final ReplaceOfferOper FP = (ReplaceOfferOper) def.findByCode("FP");
	/**
	 * Codes are not all two letters: PCW and MOA use three, matching their constant names.
	 */
	public static final ReplaceOfferOper PCW = (ReplaceOfferOper) def.findByCode("PCW");
	public static final ReplaceOfferOper PM = (ReplaceOfferOper) def.findByCode("PM");
	public static final ReplaceOfferOper PN = (ReplaceOfferOper) def.findByCode("PN");
	public static final ReplaceOfferOper MOA = (ReplaceOfferOper) def.findByCode("MOA");
	public static final ReplaceOfferOper PA = (ReplaceOfferOper) def.findByCode("PA");

	      protected Class getValueClass(){ 
		      return ReplaceOfferOper.class;
	      }


  public static class ReplaceOfferOper extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
