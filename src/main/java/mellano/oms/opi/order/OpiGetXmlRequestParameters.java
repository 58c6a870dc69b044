package mellano.oms.opi.order;

/**
 * Custom implementation of parameters tag of <CODE>getXmlRequest</CODE> XML
 * request.
 */
public class OpiGetXmlRequestParameters extends OpiXmlRequestParameters {
  /**
   * Only the element name and DOCTYPE differ here; requestId is inherited.
   */
  public static final String atch$OpiGetXmlRequestParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetXmlRequestParameters$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getXmlRequest";
}
