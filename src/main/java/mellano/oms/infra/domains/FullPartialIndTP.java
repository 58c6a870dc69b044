/*
 * Defines a domain of FullPartialInd encoded strings, with the shared instance def and four
 * constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class FullPartialIndTP extends OmsDomain {
	public static final FullPartialIndTP def = new FullPartialIndTP();
	/**
	 * Each field is looked up by a code equal to its name, such as "FULL". def must stay declared
	 * above these fields, because static fields initialize in order and findByCode would otherwise
	 * run on null.
	 */
	public static final FullPartialIndTP.FullPartialInd FULL = (FullPartialIndTP.FullPartialInd) def
			.findByCode("FULL");
	public static final FullPartialIndTP.FullPartialInd PRTC = (FullPartialIndTP.FullPartialInd) def
			.findByCode("PRTC");
	public static final FullPartialIndTP.FullPartialInd PRTL = (FullPartialIndTP.FullPartialInd) def
			.findByCode("PRTL");
	public static final FullPartialIndTP.FullPartialInd PWRB = (FullPartialIndTP.FullPartialInd) def
			.findByCode("PWRB");

	protected Class getValueClass() {
		return FullPartialIndTP.FullPartialInd.class;
	}

	public static class FullPartialInd extends EncodedStringType.EncodedString {
	}
}
