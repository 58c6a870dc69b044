/*
 * Defines the replace offer tree view domain with two constants, FR and TO, each resolved by the
 * code of the same name at class load.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: Replace Offer Tree View</p>
 */


public class ReplaceOfferTreeViewTP extends OmsDomain {
	public static final ReplaceOfferTreeViewTP def = new ReplaceOfferTreeViewTP();

	public static final ReplaceOfferTreeView FR = (ReplaceOfferTreeView) def.findByCode("FR");
	public static final ReplaceOfferTreeView TO = (ReplaceOfferTreeView) def.findByCode("TO");

	      protected Class getValueClass(){ 
		      return ReplaceOfferTreeView.class;
	      }


  /**
   * Empty subclass kept as the distinct value type returned by getValueClass.
   */
  public static class ReplaceOfferTreeView extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
