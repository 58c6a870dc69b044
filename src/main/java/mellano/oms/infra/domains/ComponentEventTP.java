/*
 * Declares the component event domain. Its two one-letter codes, D and R, are resolved through the
 * shared instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ComponentEventTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ComponentEventTP.ComponentEvent.class;
	}

	public static class ComponentEvent extends EncodedStringType.EncodedString {
	}

	/**
	 * Declared before D and R so that def is non-null when they look up their codes.
	 */
	public static final ComponentEventTP def =
		new mellano.oms.infra.domains.ComponentEventTP();

	public static final ComponentEvent D =
		(ComponentEvent) def.findByCode("D");
	public static final ComponentEvent R =
		(ComponentEvent) def.findByCode("R");
}
