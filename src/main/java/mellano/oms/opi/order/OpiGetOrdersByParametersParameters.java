/*
 * Binds the parameters tag of getOrdersByParameters to the inherited orders filter parameters,
 * adding only its element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetOrdersByParametersParameters
  extends OpiOrdersFilterParameters
{
  public static final String atch$OpiGetOrdersByParametersParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetOrdersByParametersParameters$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getOrdersByParameters";
}
