/*
 * Maps four override amount modes to single-letter codes through the singleton def: Percentage to
 * "P", Subtract to "S", FixAmount to "F" and None to "N".
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type OverrideAmountTypeTP.
 *  
 */
public class OverrideAmountTypeTP extends OmsDomain {

	public static final OverrideAmountTypeTP def = new OverrideAmountTypeTP();

	protected Class getValueClass() {
		return OverrideAmountType.class;
	}

	/**
	 * The values of the domain
	 */

	public static final OverrideAmountType Percentage = (OverrideAmountType) def.findByCode("P");
	public static final OverrideAmountType Subtract = (OverrideAmountType) def.findByCode("S");
	public static final OverrideAmountType FixAmount = (OverrideAmountType) def.findByCode("F");
	public static final OverrideAmountType None = (OverrideAmountType) def.findByCode("N");

	/**
	 * Carries no members; it only supplies the distinct type that the lookups are cast to.
	 */
	public static class OverrideAmountType extends EncodedStringType.EncodedString {
	}
}
