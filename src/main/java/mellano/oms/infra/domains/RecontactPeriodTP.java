/*
 * Defines the recontact period domain and two constants resolved from it by code.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class RecontactPeriodTP extends OmsDomain {
	public static final RecontactPeriodTP def = new RecontactPeriodTP();

	/**
	 * Named _1 since an identifier cannot start with a digit; the lookup key is "1", and _16 uses
	 * "16".
	 */
	public static final RecontactPeriod _1 = (RecontactPeriod) def.findByCode("1");
	public static final RecontactPeriod _16 = (RecontactPeriod) def.findByCode("16");

	      protected Class getValueClass(){ 
		      return RecontactPeriod.class;
	      }


  public static class RecontactPeriod extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
