/*
 * Declares the reject type domain and its value class, with no constants resolved up front.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class RejectTypeTP extends OmsDomain {
	public static final RejectTypeTP def = new RejectTypeTP();


	      protected Class getValueClass(){ 
		      return RejectType.class;
	      }


  public static class RejectType extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
