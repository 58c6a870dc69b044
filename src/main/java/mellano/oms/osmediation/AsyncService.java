package mellano.oms.osmediation;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.hubproxy.HubProxyException;
import mellano.oms.hubproxy.HubProxyException;
import mellano.oms.hubproxy.ReplyData;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;

import javax.ejb.SessionContext;
import java.io.Serializable;

/**
 * Handles one request that reaches the server from outside: the request and its context are kept
 * as an XML store and handed to the interface controller, which fills in this object the reply or
 * the error of the request.
 */
public abstract class AsyncService extends IlEntity implements BusinessObject, NonTransactional {

    public abstract String getm_errorType();
    public abstract void setm_errorType(String newval);
    public abstract String getm_errorCode();
    public abstract void setm_errorCode(String newval);
    public abstract String getm_errorMessage();
    public abstract void setm_errorMessage(String newval);
    public abstract String getm_replyData();
    public abstract void setm_replyData(String newval);
    public abstract Serializable getm_replyDataObject();
    public abstract void setm_replyDataObject(Serializable newval);

    private transient SessionContext sessionContext = null;

    /** The bean context of the caller; a request without one is an internal call. */
    public void setSessionContext(SessionContext context) {
        sessionContext = context;
    }

    public boolean isInternalCall() {
        return sessionContext == null;
    }

    /**
     * Runs the request of the contract; the reply carries SUCCESS or the error that the request
     * met. A request that can not be run at all, because storing it or handing it to the interface
     * controller failed with an exception, is a HubProxyException.
     */
    public ReplyData doRequest(String contractName, Object requestData, Object context, Object runTimeObject)
            throws HubProxyException {
        setm_errorType("SUCCESS");
        setm_errorCode(null);
        setm_errorMessage(null);
        setm_replyData(null);
        setm_replyDataObject(null);
        try {
            XmlStore store = XmlStore.saveXMLtoDatabase((Serializable) requestData, (Serializable) context,
                    XmlStore.getNewPKforTB_XML(), null, null);
            if (store == null) {
                setm_errorType("OMS");
                setm_errorMessage("The request could not be stored");
            } else if (IcsController.newRequest(store, this) != ErrorCode.successCN && "SUCCESS".equals(getm_errorType())) {
                setm_errorType("OMS");
            }
        } catch (RuntimeException e) {
            throw new HubProxyException("Request " + (contractName == null ? "" : contractName + " ") + "failed: " + e.getMessage(), e);
        }
        Serializable replyObject = getm_replyDataObject();
        ReplyData reply = new ReplyData(replyObject, getm_errorType(), getm_errorCode(), getm_errorMessage());
        reply.replyData = getm_replyData() != null ? getm_replyData() : replyObject instanceof String ? (String) replyObject : null;
        return reply;
    }

    /** Runs a request that came by JMS, with a new service object. */
    public static ServiceReply doRequest(String data, String context) throws HubProxyException {
        AsyncService service = Factory.CreateAnon(AsyncService.class);
        ReplyData reply = service.doRequest(null, data, context, null);
        ServiceReply sr = new ServiceReply();
        sr.m_errorType = reply.errorType;
        sr.m_errorCode = reply.errorCode;
        sr.m_errorMessage = reply.errorMessage;
        sr.m_replyData = reply.replyData;
        return sr;
    }
}
