/*
 * Defines the replace offer new indicator domain and a single constant, NEW, resolved from it by
 * the code "NEW".
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: Replace Offer New Indicator</p>
 */


public class ReplaceOfferNewIndTP extends OmsDomain {
	public static final ReplaceOfferNewIndTP def = new ReplaceOfferNewIndTP();

	/**
	 * Null here if the lookup finds nothing, since the cast does not reject null.
	 */
	public static final ReplaceOfferNewInd NEW = (ReplaceOfferNewInd) def.findByCode("NEW");

	      protected Class getValueClass(){ 
		      return ReplaceOfferNewInd.class;
	      }


  public static class ReplaceOfferNewInd extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
