/*
 * Declares the charge category domain with the constants OC and RC. It also supplies a fixed type
 * name of its own to the OmsDomain base.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ChargeTypeTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ChargeTypeTP.ChargeType.class;
	}

	public static class ChargeType extends EncodedStringType.EncodedString {
	}

	/**
	 * This fixed string differs from the class name.
	 */
	protected String getTypeName() {
		return "AbsChargeCategory";
	}

	public static final ChargeTypeTP def =
		new mellano.oms.infra.domains.ChargeTypeTP();

	public static final ChargeType OC =
		(ChargeType) def.findByCode("OC");
	public static final ChargeType RC =
		(ChargeType) def.findByCode("RC");
}
