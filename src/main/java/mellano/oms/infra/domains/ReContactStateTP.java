/*
 * Declares a coded-string domain whose values are reached through def, with no constants defined
 * here.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ReContactStateTP extends OmsDomain {
	public static final ReContactStateTP def = new ReContactStateTP();


	      protected Class getValueClass(){ 
		      return ReContactState.class;
	      }


  public static class ReContactState extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
