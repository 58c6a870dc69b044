/*
 * Fetches the stored XML request named by the request parameters and returns the order actions of
 * the service loaded from it, for the body tag of getOrderActionsByXmlRequest. The request id goes
 * from the parameters to an XmlStore lookup by external id and then to the service loader. A
 * missing id, a failed lookup or no service gives an empty set, and any exception is pushed as
 * message 3009 onto the session message stack.
 */
package mellano.oms.opi.order;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.ics.Service;
import mellano.oms.ics.ServiceLoader;
import mellano.oms.ics.XmlStore;
import mellano.oms.ics.XmlStoreHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;

/**
 * Custom implementation of body tag of <CODE>getOrderActionsByXmlRequest</CODE>
 * XML request.
 */
public class OpiGetOrderActionsByXmlRequestBody extends OpiBody {
  public static final String atch$OpiGetOrderActionsByXmlRequestBody$XMLElementName = "body";
  public static final String atch$OpiGetOrderActionsByXmlRequestBody$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getOrderActionsByXmlRequest";
  
  /**
   * The argument is not read, so the result depends only on the parameters attached to this body.
   */
  public ListSet getObjectsForOrderActions(Object object)
  {
    try
    {
      OpiXmlRequestParameters parameters = (OpiXmlRequestParameters)getparameters();
      String requestId = parameters.getrequestId();
      if (requestId != null)
      {
        XmlStoreHolder holder = new XmlStoreHolder();
        // A success code alone is not enough; an empty holder also falls through to the empty set.
        if ((XmlStore.loadByExternalId(requestId, holder) == ErrorCode.successCN) && (holder.value != null))
        {
          XmlStore xmlStore = holder.value;
          Service service = ServiceLoader.getInstance().loadService(xmlStore);
          if (service != null) {
            return service.getAllOrderActions();
          }
        }
      }
      return EpiCollections.EMPTY_LISTSET;
    }
    catch (Exception exception)
    {
      // The error is queued on the session rather than thrown, so the caller gets an empty set
      // plus a pending message.
      IlMessage message = new IlMessage(3009, exception, true);
      IlSession.getSession().getMessageStack().push(message);
    }
    return EpiCollections.EMPTY_LISTSET;
  }
}
