/*
 * Defines a code domain of ChargeEvent strings: one shared instance, def, and named constants that
 * are fetched from it by code. The constants can only be built after def exists. Some field names
 * differ from their codes; for example AD is found under "ADD".
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ChargeEventTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ChargeEventTP.ChargeEvent.class;
	}

	public static class ChargeEvent extends EncodedStringType.EncodedString {
	}

	protected String getTypeName() {
		return "AbsChargeEvent";
	}

	/**
	 * Static fields are initialised in textual order, so def must stay above the constants. If it
	 * were moved below them, every findByCode call would run on null and throw.
	 */
	public static final ChargeEventTP def =
		new mellano.oms.infra.domains.ChargeEventTP();

	public static final ChargeEvent IQ =
		(ChargeEvent) def.findByCode("IQ");
	public static final ChargeEvent PB =
		(ChargeEvent) def.findByCode("PB");
	public static final ChargeEvent PR =
		(ChargeEvent) def.findByCode("PR");
	public static final ChargeEvent AD =
		(ChargeEvent) def.findByCode("ADD");
	public static final ChargeEvent RM =
		(ChargeEvent) def.findByCode("RMV");
	public static final ChargeEvent SSP =
		(ChargeEvent) def.findByCode("SSP");
	public static final ChargeEvent RSM =
		(ChargeEvent) def.findByCode("RSM");
}
