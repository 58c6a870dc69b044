/*
 * Binds the expansion tag of getSourceOrder to the inherited order expansion, adding only its
 * element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetSourceOrderExpansion
  extends OpiOrderExpansion
{
  public static final String atch$OpiGetSourceOrderExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetSourceOrderExpansion$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getSourceOrder";
}
