/*
 * Resolves eleven replace offer operation values by code when the class loads, grouped by name
 * into standalone operations and from-tree and to-tree actions.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: Replace Offer Operations</p>
 */


public class ReplaceOfferOperationsTP extends OmsDomain {
	/**
	 * Declared before the constants since they call findByCode on it during ordered static
	 * initialization.
	 */
	public static final ReplaceOfferOperationsTP def = new ReplaceOfferOperationsTP();

	/**
	 * Names expand the codes, so lookups take the short form: LINK is "LNK", RESTORE is "RST".
	 */
	public static final ReplaceOfferOperations LINK = (ReplaceOfferOperations) def.findByCode("LNK");
	public static final ReplaceOfferOperations RESTORE = (ReplaceOfferOperations) def.findByCode("RST");
	/**
	 * The four-letter codes keep a prefix per group: FROM_TREE_ constants start with "FT" and
	 * TO_TREE_ ones with "TT", for example FROM_TREE_CEASE is "FTCE".
	 */
	public static final ReplaceOfferOperations FROM_TREE_ADD_EXISTING = (ReplaceOfferOperations) def.findByCode("FTAE");
	public static final ReplaceOfferOperations FROM_TREE_CEASE = (ReplaceOfferOperations) def.findByCode("FTCE");
	public static final ReplaceOfferOperations FROM_TREE_IGNORE = (ReplaceOfferOperations) def.findByCode("FTIG");
	public static final ReplaceOfferOperations FROM_TREE_REMOVE = (ReplaceOfferOperations) def.findByCode("FTRM");
	public static final ReplaceOfferOperations FROM_TREE_NODE_CLICK = (ReplaceOfferOperations) def.findByCode("FTCL");
	public static final ReplaceOfferOperations TO_TREE_ADD_EXISTING = (ReplaceOfferOperations) def.findByCode("TTAE");
	public static final ReplaceOfferOperations TO_TREE_ADD_NEW = (ReplaceOfferOperations) def.findByCode("TTAN");
	public static final ReplaceOfferOperations TO_TREE_REMOVE = (ReplaceOfferOperations) def.findByCode("TTRM");
	public static final ReplaceOfferOperations TO_TREE_NODE_CLICK = (ReplaceOfferOperations) def.findByCode("TTCL");

	      protected Class getValueClass(){ 
		      return ReplaceOfferOperations.class;
	      }


  public static class ReplaceOfferOperations extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
