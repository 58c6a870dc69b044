/*
 * Expansion element, named "expansion", that carries a single OpiOrders value as its "orders"
 * child through a plain getter and setter.
 */
package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiExpansion;

public class OpiOrdersExpansion extends OpiExpansion {

       //constants begin
	public static final String atch$orders$XMLElementName = "orders" ;
	public static final String atch$OpiOrdersExpansion$XMLElementName = "expansion" ;
	public static final String atch$OpiOrdersExpansion$DOCTYPE = "@@abstract@@" ;
	
	//constants end
	public OpiOrders orders;
	public OpiOrders getorders() { 
		return orders; 
		}
	public void setorders( OpiOrders  val) {
		orders = val; 
	}
	

}
