/*
 * Binds the body tag of getOrdersByParameters to the inherited OpiOrdersBody behavior, adding only
 * its element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetOrdersByParametersBody
  extends OpiOrdersBody
{
  public static final String atch$OpiGetOrdersByParametersBody$XMLElementName = "body";
  public static final String atch$OpiGetOrdersByParametersBody$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getOrdersByParameters";
}
