/*
 * Binds the expansion tag of getOrderDetails to the inherited order expansion, adding only its
 * element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetOrderDetailsExpansion
  extends OpiOrderExpansion
{
  public static final String atch$OpiGetOrderDetailsExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetOrderDetailsExpansion$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getOrderDetails";
}
