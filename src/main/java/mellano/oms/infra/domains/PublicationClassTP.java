package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: Publication Class logical type</p>
 */


public class PublicationClassTP extends OmsDomain {
	/**
	 * This is the shared instance. The domain declares no named constants, so lookups go through
	 * def.
	 */
	public static final PublicationClassTP def = new PublicationClassTP();


	      protected Class getValueClass(){ 
		      return PublicationClass.class;
	      }


  public static class PublicationClass extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
