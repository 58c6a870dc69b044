/*
 * Declares the ConfirmationButton domain, which exposes only its shared instance and predefines no
 * constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ConfirmationButtonTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ConfirmationButtonTP.ConfirmationButton.class;
	}

	public static class ConfirmationButton extends EncodedStringType.EncodedString {
	}

	public static final ConfirmationButtonTP def =
		new mellano.oms.infra.domains.ConfirmationButtonTP();
}
