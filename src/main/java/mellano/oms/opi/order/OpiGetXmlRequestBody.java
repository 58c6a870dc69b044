/*
 * Looks up the stored XML request whose external id comes from the request parameters and returns
 * it for the body tag of getXmlRequest. A missing id, a failed lookup or an empty holder gives
 * null, and an exception is pushed as message 3009 onto the session message stack before null is
 * returned.
 */
package mellano.oms.opi.order;

import mellano.oms.ics.XmlStore;
import mellano.oms.ics.XmlStoreHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;

public class OpiGetXmlRequestBody
  extends OpiBody
{
  public static final String atch$OpiGetXmlRequestBody$XMLElementName = "body";
  public static final String atch$OpiGetXmlRequestBody$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getXmlRequest";
  
  /**
   * The argument is unused; only the attached parameters decide the result.
   */
  public XmlStore getObjectForXmlRequest(Object object)
  {
    try
    {
      OpiXmlRequestParameters parameters = (OpiXmlRequestParameters)getparameters();
      String requestId = parameters.getrequestId();
      if (requestId != null)
      {
        XmlStoreHolder holder = new XmlStoreHolder();
        if ((XmlStore.loadByExternalId(requestId, holder) == ErrorCode.successCN) && (holder.value != null)) {
          return holder.value;
        }
      }
      return null;
    }
    catch (Exception exception)
    {
      IlMessage message = new IlMessage(3009, exception, true);
      IlSession.getSession().getMessageStack().push(message);
    }
    return null;
  }
}
