package mellano.oms.cih.mapping;

import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.ListSet;
import mellano.oms.ics.Filter;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.order.lib.OrderID;

/**
 * The CihOrderFilter is a filter class that enables NGOSS Microflows to use special Java functions in order
 * to enable transformations on the mapped and transformed values. The functions are all invoked by the mapper, so they
 * all have to be public static methods.
 */
public class CihOrderFilter implements ValueMapFilter {

	public static OrderID filterFunctionGetOrderID(String id, String refNum) {

		// Values marked as unknown are treated as absent. Null is returned only when both are
		// absent, so one field of the result may still be null.
		id = Filter.filterUnknown(id);
		refNum = Filter.filterUnknown(refNum);
		if (id == null && refNum == null)
			return null;

		OrderID orderID = new OrderID();
		EntityIDBaseAssist.setOMSMasterId(orderID, id);
		orderID.setOrderID(refNum);

		return orderID;
	}

	public static OrderID orderID2CihOrderID(String orderID) {

		ListSet listOrderID = OmOrderUnit.getOrderByOUId(orderID);

		if (listOrderID != null && !listOrderID.isEmpty()) {
			// Only the first order in the list is used, and the given id becomes the master id.
			OmOrder order = (OmOrder) listOrderID.get(0);
			return filterFunctionGetOrderID(orderID, order.getReferenceNumberVal());
		}
		return null;

	}

	public static String getOrderIdFromCihOrderID(OrderID cihOrderId) {

		if (cihOrderId == null)
			return null;

		String orderID = null;
		orderID = EntityIDBaseAssist.getOMSMasterId(cihOrderId);

		String orderRefId = cihOrderId.getOrderID();
		// The master id is preferred. The reference number is used only when there is no master
		// id, and null is returned if no order has that reference number.
		if (orderID == null) {
			OmOrder order = OmOrder.getOrderByOrderRefNum(orderRefId);
			if (order != null) {
				orderID = order.getOrderUnitIdVal();
			}
		}
		return orderID;
	}

	public static boolean customerAgreedToPayDeposit(OmOrder order) {
		MlCustomer cust = MlCustomer.GetCustomerByCustomerId(order.getrootCustomerIdVal());
		return cust.agreedToPayDeposit();
	}

}
