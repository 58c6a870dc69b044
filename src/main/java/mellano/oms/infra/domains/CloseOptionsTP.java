/*
 * Declares the close options domain. Four three-letter codes are resolved into named constants
 * through the shared def instance, which is declared first so that it is non-null by then.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CloseOptionsTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CloseOptionsTP.CloseOptions.class;
	}

	public static class CloseOptions extends EncodedStringType.EncodedString {
	}

	/**
	 * Moving this below SAC through DOS would leave def null during their initialisation.
	 */
	public static final CloseOptionsTP def =
		new mellano.oms.infra.domains.CloseOptionsTP();

	public static final CloseOptions SAC =
		(CloseOptions) def.findByCode("SAC");
	public static final CloseOptions SOV =
		(CloseOptions) def.findByCode("SOV");
	public static final CloseOptions SWV =
		(CloseOptions) def.findByCode("SWV");
	public static final CloseOptions DOS =
		(CloseOptions) def.findByCode("DOS");
}
