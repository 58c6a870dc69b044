/*
 * Defines a domain of ExemptionType encoded strings, with three named constants resolved through
 * def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ExemptionTypeTP extends OmsDomain {
	public static final ExemptionTypeTP def = new ExemptionTypeTP();
	/**
	 * The field names differ from the codes: NONE is "N", CUSTOMER is "C" and SERVICE is "S". Code
	 * lookups elsewhere must use these single letters.
	 */
	public static final ExemptionType NONE = (ExemptionType) def.findByCode("N");
	public static final ExemptionType CUSTOMER = (ExemptionType) def.findByCode("C");
	public static final ExemptionType SERVICE = (ExemptionType) def.findByCode("S");

	protected Class getValueClass() {
		return ExemptionTypeTP.ExemptionType.class;
	}

	public static class ExemptionType extends EncodedStringType.EncodedString {
	}
}
