/*
 * Declares the pending-check mode domain. Its five constants are looked up by code through the
 * shared def instance, which must already be built when they initialise.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class CheckPendingModeTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.CheckPendingModeTP.CheckPendingMode.class;
	}

	public static class CheckPendingMode extends EncodedStringType.EncodedString {
	}

	/**
	 * Keep this above the constants: static initialisers run in source order, and the constants
	 * dereference def.
	 */
	public static final CheckPendingModeTP def =
		new mellano.oms.infra.domains.CheckPendingModeTP();

	/**
	 * Each cast expects findByCode to return a CheckPendingMode or null. Any other object would
	 * raise ClassCastException during class initialisation.
	 */
	public static final CheckPendingMode ALL =
		(CheckPendingMode) def.findByCode("ALL");
	public static final CheckPendingMode FD =
		(CheckPendingMode) def.findByCode("FD");
	public static final CheckPendingMode FI =
		(CheckPendingMode) def.findByCode("FI");
	public static final CheckPendingMode NO =
		(CheckPendingMode) def.findByCode("NO");
	public static final CheckPendingMode UD =
		(CheckPendingMode) def.findByCode("UD");
}
