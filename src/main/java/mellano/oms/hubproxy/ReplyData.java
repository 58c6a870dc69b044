package mellano.oms.hubproxy;

import java.io.Serializable;

/**
 * The reply to a request that reached the server: SUCCESS or the error type, with the error code
 * and message, and the reply as text or as an object.
 */
public class ReplyData implements Serializable {
    public String errorType;
    public String errorCode;
    public String errorMessage;
    public String replyData = null;
    public Object replyDataObject;

    public ReplyData(Object replyDataObject, String errorType, String errorCode, String errorMessage) {
        this.replyDataObject = replyDataObject;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
