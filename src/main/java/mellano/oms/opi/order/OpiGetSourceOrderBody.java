/*
 * Binds the body tag of getSourceOrder to the inherited order body, adding only its element name
 * and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetSourceOrderBody
  extends OpiOrderBody
{
  public static final String atch$OpiGetSourceOrderBody$XMLElementName = "body";
  public static final String atch$OpiGetSourceOrderBody$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getSourceOrder";
}
