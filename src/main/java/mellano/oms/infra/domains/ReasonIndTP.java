/*
 * Resolves five reason indicator values from the domain by single-character codes at class load.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: Ind Reason domain type</p>
 */


public class ReasonIndTP extends OmsDomain {
	public static final ReasonIndTP def = new ReasonIndTP();

	/**
	 * Identifiers carry a leading underscore because Java names cannot begin with a digit; the
	 * code string itself is just "0".
	 */
	public static final ReasonInd _0 = (ReasonInd) def.findByCode("0");
	public static final ReasonInd _1 = (ReasonInd) def.findByCode("1");
	public static final ReasonInd _4 = (ReasonInd) def.findByCode("4");
	public static final ReasonInd _5 = (ReasonInd) def.findByCode("5");
	public static final ReasonInd _8 = (ReasonInd) def.findByCode("8");

	      protected Class getValueClass(){ 
		      return ReasonInd.class;
	      }


  public static class ReasonInd extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
