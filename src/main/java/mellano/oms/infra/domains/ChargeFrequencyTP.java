/*
 * Holds the charge frequency codes: a shared instance and three constants, each looked up by a
 * single-letter code once that instance exists.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ChargeFrequencyTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ChargeFrequencyTP.ChargeFrequency.class;
	}

	public static class ChargeFrequency extends EncodedStringType.EncodedString {
	}

	/**
	 * This must come before Daily, Weekly and Monthly, because static fields initialise top to
	 * bottom.
	 */
	public static final ChargeFrequencyTP def =
		new mellano.oms.infra.domains.ChargeFrequencyTP();

	public static final ChargeFrequency Daily =
		(ChargeFrequency) def.findByCode("D");
	public static final ChargeFrequency Weekly =
		(ChargeFrequency) def.findByCode("W");
	public static final ChargeFrequency Monthly =
		(ChargeFrequency) def.findByCode("M");
}
