/*
 * Exposes two order action type constants, Amend and Cancel, fetched from the singleton def by the
 * codes "AM" and "CA" when the class initializes, so the constant names differ from the stored
 * codes.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type OrderActionType.
 * 
 */
public class OrderActionTypeTP extends OmsDomain {

	public static final OrderActionTypeTP def = new OrderActionTypeTP();

	protected Class getValueClass() {
		return OrderActionType.class;
	}

	/**
	 * The values of the domain
	 */
	public static final OrderActionType Amend = (OrderActionType) def.findByCode("AM");
	public static final OrderActionType Cancel = (OrderActionType) def.findByCode("CA");

	public static class OrderActionType extends EncodedStringType.EncodedString {
	}
}
