/*
 * Holds ten order status constants, resolved through the singleton def by two-letter codes during
 * static initialization. The nested OrderStatus type implements ProcessObjectGroupStatus rather
 * than the ProcessStatus used for order action statuses, so these values fit a different
 * interface.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;
import mellano.ofc.process.ProcessObjectGroupStatus;

/**
 * Domain class of type OrderStatusTP. Used for verfying order status value
 * 
 * 
 * 
 */
public class OrderStatusTP extends OmsDomain {

	/**
	 * Declared before the constants because static initializers run top to bottom, and every
	 * lookup below needs it to be non-null.
	 */
	public static final OrderStatusTP def = new OrderStatusTP();

	protected Class getValueClass() {
		return OrderStatus.class;
	}

	/**
	 * The values of the domain
	 */

	public static final OrderStatus CA = (OrderStatus) def.findByCode("CA");
	public static final OrderStatus DO = (OrderStatus) def.findByCode("DO");
	public static final OrderStatus EX = (OrderStatus) def.findByCode("EX");
	public static final OrderStatus FU = (OrderStatus) def.findByCode("FU");
	public static final OrderStatus IN = (OrderStatus) def.findByCode("IN");
	public static final OrderStatus RE = (OrderStatus) def.findByCode("RE");
	public static final OrderStatus TC = (OrderStatus) def.findByCode("TC");
	public static final OrderStatus DC = (OrderStatus) def.findByCode("DC");
	public static final OrderStatus SB = (OrderStatus) def.findByCode("SB");
	public static final OrderStatus EP = (OrderStatus) def.findByCode("EP");

	public static class OrderStatus extends EncodedStringType.EncodedString implements ProcessObjectGroupStatus {
	}
}
