/*
 * Holds an order's status text and reference number. createOrderDetailsInfo gets an instance from
 * the factory and fills it from the order; the setters can overwrite either value afterwards.
 */
package mellano.oms.osact.bo;

import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrder;

import java.util.Locale;

public class OrderDetailsInfo {

	private String orderCondition, orderID;
	// creates the details info initialized from the order
	public static OrderDetailsInfo createOrderDetailsInfo(OmOrder order) {
		OrderDetailsInfo orderDetailsInfo = (OrderDetailsInfo)Factory
				.CreateAnon(OrderDetailsInfo.class);
		if (orderDetailsInfo != null) {
			orderDetailsInfo.initClassAttributes(order);
		}
		return orderDetailsInfo;
	}
	
	public void setOrderCondition(String condition){
		this.orderCondition=condition;		
	}
	
	public void setOrderID(String m_orderid){
		this.orderID=m_orderid;		
	}

	public void initClassAttributes(OmOrder order) {
		// The status is decoded with the JVM default locale.
		this.orderCondition = order.getorderStatus().getDecode(Locale.getDefault());
		this.orderID = order.getReferenceNumberVal();

	}

	public String getOrderCondition() {
		return orderCondition;
	}
	
	public String getOrderID() {
		return orderID;
	}

}
