/*
 * Holds the stored XML request sent in the expansion tag of a getXmlRequest response, written
 * under element name xmlRequest, and null until setxmlRequest is called.
 */
package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiExpansion;

public class OpiGetXmlRequestExpansion
  extends OpiExpansion
{
  public static final String atch$OpiGetXmlRequestExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetXmlRequestExpansion$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getXmlRequest";
  public static final String atch$xmlRequest$XMLElementName = "xmlRequest";
  private OpiXmlRequest xmlRequest = null;
  
  public OpiXmlRequest getxmlRequest()
  {
    return this.xmlRequest;
  }
  
  public void setxmlRequest(OpiXmlRequest xmlRequest)
  {
    this.xmlRequest = xmlRequest;
  }
}
