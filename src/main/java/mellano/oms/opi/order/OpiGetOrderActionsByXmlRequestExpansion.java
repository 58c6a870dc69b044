/*
 * Holds the order actions sent in the expansion tag of a getOrderActionsByXmlRequest response,
 * written under element name orderActions, and null until setorderActions is called.
 */
package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiExpansion;

public class OpiGetOrderActionsByXmlRequestExpansion
  extends OpiExpansion
{
  public static final String atch$OpiGetOrderActionsByXmlRequestExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetOrderActionsByXmlRequestExpansion$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getOrderActionsByXmlRequest";
  public static final String atch$orderActions$XMLElementName = "orderActions";
  private OpiOrderActions orderActions = null;
  
  public OpiOrderActions getorderActions()
  {
    return this.orderActions;
  }
  
  public void setorderActions(OpiOrderActions orderActions)
  {
    this.orderActions = orderActions;
  }
}
