/*
 * Holds the required domain and resolves two constants, MAN and OPT, from it by code.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: The Required</p>
 */


public class RequiredTP extends OmsDomain {
	/**
	 * Precedes the constants because they use it during static initialization.
	 */
	public static final RequiredTP def = new RequiredTP();

	public static final Required MAN = (Required) def.findByCode("MAN");
	public static final Required OPT = (Required) def.findByCode("OPT");

	      protected Class getValueClass(){ 
		      return Required.class;
	      }


  public static class Required extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
