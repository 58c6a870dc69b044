/*
 * Binds the parameters tag of getOrderDetails to the inherited order parameters, adding only its
 * element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetOrderDetailsParameters
  extends OpiOrderParameters
{
  public static final String atch$OpiGetOrderDetailsParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetOrderDetailsParameters$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getOrderDetails";
}
