package mellano.oms.opi.order;

/**
 * Custom implementation of parameters tag of
 * <CODE>getOrderActionsByXmlRequest</CODE> XML request.
 */
public class OpiGetOrderActionsByXmlRequestParameters extends OpiXmlRequestParameters {
  /**
   * Only the element name and DOCTYPE differ here; requestId is inherited from
   * OpiXmlRequestParameters.
   */
  public static final String atch$OpiGetOrderActionsByXmlRequestParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetOrderActionsByXmlRequestParameters$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getOrderActionsByXmlRequest";
}
