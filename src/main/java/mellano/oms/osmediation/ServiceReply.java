package mellano.oms.osmediation;

/**
 * The reply to a request that reached the server through the interface connector: SUCCESS or the
 * error type, with the error code and message, and the reply data.
 */
public class ServiceReply implements java.io.Serializable {
    public String m_errorType = "SUCCESS";
    public String m_errorCode = null;
    public String m_errorMessage = null;
    public String m_replyData = null;
}
