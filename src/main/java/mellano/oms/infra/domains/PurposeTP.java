package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class PurposeTP extends OmsDomain {
	/**
	 * Declared before the constants, because static fields initialize in order and the lookups
	 * below would otherwise run against a null def.
	 */
	public static final PurposeTP def = new PurposeTP();

	public static final Purpose LB = (Purpose) def.findByCode("LB");
	public static final Purpose SE = (Purpose) def.findByCode("SE");
	public static final Purpose MA = (Purpose) def.findByCode("MA");
	public static final Purpose DE = (Purpose) def.findByCode("DE");

	      protected Class getValueClass(){ 
		      return Purpose.class;
	      }

	      // the domain is registered under a type name that differs from the class name
	      protected String getTypeName() {
	          return "AbsPurpose";
	      }

  public static class Purpose extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
