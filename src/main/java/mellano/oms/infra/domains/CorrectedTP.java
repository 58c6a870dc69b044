/*
 * Declares the correction domain. The codes CC, CS and NA are resolved into constants through the
 * shared def instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CorrectedTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CorrectedTP.Corrected.class;
	}

	public static class Corrected extends EncodedStringType.EncodedString {
	}

	/**
	 * Keep this above the constants, which call findByCode on it while the class initialises.
	 */
	public static final CorrectedTP def =
		new mellano.oms.infra.domains.CorrectedTP();

	public static final Corrected CC =
		(Corrected) def.findByCode("CC");
	public static final Corrected CS =
		(Corrected) def.findByCode("CS");
	public static final Corrected NA =
		(Corrected) def.findByCode("NA");
}
