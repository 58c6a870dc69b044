package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: Quick Action GroupType</p>
 */


public class QuickActionGroupTP extends OmsDomain {
	public static final QuickActionGroupTP def = new QuickActionGroupTP();


	      /**
	       * Names the class of values this domain holds. No constants are declared here to cast to
	       * it.
	       */
	      protected Class getValueClass(){ 
		      return QuickActionGroup.class;
	      }


  public static class QuickActionGroup extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
