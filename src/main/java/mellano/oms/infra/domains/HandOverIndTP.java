/*
 * Defines a domain of HandOverInd encoded strings, with three named constants resolved through
 * def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class HandOverIndTP extends OmsDomain {
	public static final HandOverIndTP def = new HandOverIndTP();
	/**
	 * The field names differ from the codes: Allowed is "Y", NotAllowed is "N" and Original is
	 * "O". Lookups elsewhere must use the letters.
	 */
	public static final HandOverIndTP.HandOverInd Allowed = (HandOverIndTP.HandOverInd) def.findByCode("Y");
	public static final HandOverIndTP.HandOverInd NotAllowed = (HandOverIndTP.HandOverInd) def.findByCode("N");
	public static final HandOverIndTP.HandOverInd Original = (HandOverIndTP.HandOverInd) def.findByCode("O");

	protected Class getValueClass() {
		return HandOverIndTP.HandOverInd.class;
	}

	public static class HandOverInd extends EncodedStringType.EncodedString {
	}
}
