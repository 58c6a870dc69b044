/*
 * Binds the body tag of getOrderDetails to the order body behavior inherited from OpiOrderBody.
 */
package mellano.oms.opi.order;

public class OpiGetOrderDetailsBody
  extends OpiOrderBody
{
  public static final String atch$OpiGetOrderDetailsBody$XMLElementName = "body";
  public static final String atch$OpiGetOrderDetailsBody$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getOrderDetails";
}
