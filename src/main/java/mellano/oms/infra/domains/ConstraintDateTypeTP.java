/*
 * Declares the ConstraintDateType domain, which exposes only its shared instance and predefines no
 * constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ConstraintDateTypeTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ConstraintDateTypeTP.ConstraintDateType.class;
	}

	public static class ConstraintDateType extends EncodedStringType.EncodedString {
	}

	public static final ConstraintDateTypeTP def =
		new mellano.oms.infra.domains.ConstraintDateTypeTP();
}
