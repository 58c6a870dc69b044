/*
 * Defines the order unit type domain with two one-letter codes, C and R, each resolved once from
 * the singleton def and cast to OrderUnitType when the class loads.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type OrderUnitTypeTP.
 * 
 */
public class OrderUnitTypeTP extends OmsDomain {

	public static final OrderUnitTypeTP def = new OrderUnitTypeTP();

	protected Class getValueClass() {
		return OrderUnitType.class;
	}

	/**
	 * The values of the domain
	 */

	public static final OrderUnitType C = (OrderUnitType) def.findByCode("C");
	public static final OrderUnitType R = (OrderUnitType) def.findByCode("R");

	public static class OrderUnitType extends EncodedStringType.EncodedString {
	}
}
