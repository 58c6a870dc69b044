/*
 * Binds the expansion tag of getOrdersByParameters to the inherited orders expansion, adding only
 * its element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetOrdersByParametersExpansion
  extends OpiOrdersExpansion
{
  public static final String atch$OpiGetOrdersByParametersExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetOrdersByParametersExpansion$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getOrdersByParameters";
}
