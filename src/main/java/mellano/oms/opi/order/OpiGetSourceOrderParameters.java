/*
 * Binds the parameters tag of getSourceOrder to the inherited order parameters, adding only its
 * element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetSourceOrderParameters
  extends OpiOrderParameters
{
  public static final String atch$OpiGetSourceOrderParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetSourceOrderParameters$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getSourceOrder";
}
