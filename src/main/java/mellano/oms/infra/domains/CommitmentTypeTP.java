/*
 * Declares the CommitmentType domain, which exposes only its shared instance and defines no named
 * constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CommitmentTypeTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CommitmentTypeTP.CommitmentType.class;
	}

	public static class CommitmentType extends EncodedStringType.EncodedString {
	}

	public static final CommitmentTypeTP def =
		new mellano.oms.infra.domains.CommitmentTypeTP();
}
