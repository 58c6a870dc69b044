/*
 * Declares the constraint type domain. The constants DM, DP and RN are looked up by code through
 * the shared def instance, which must be created first.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ConstraintTypeTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ConstraintTypeTP.ConstraintType.class;
	}

	public static class ConstraintType extends EncodedStringType.EncodedString {
	}

	/**
	 * Moving this below the constants would leave def null while their initialisers run.
	 */
	public static final ConstraintTypeTP def =
		new mellano.oms.infra.domains.ConstraintTypeTP();

	public static final ConstraintType DM =
		(ConstraintType) def.findByCode("DM");
	public static final ConstraintType DP =
		(ConstraintType) def.findByCode("DP");
	public static final ConstraintType RN =
		(ConstraintType) def.findByCode("RN");
}
