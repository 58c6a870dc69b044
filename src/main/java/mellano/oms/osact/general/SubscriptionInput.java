/*
 * A serializable holder of five strings that describe a subscription: correlation id, message
 * type, receiver, sender and role. Each field is read and written only through its own accessor
 * pair, with no checks, and stays null until it is set.
 */
package mellano.oms.osact.general;

/**
 * Input of a subscription to asynchronous responses: the correlation, message type, receiver, sender and role.
 */
public class SubscriptionInput implements java.io.Serializable {
    /**
     * The correlation id is stored as given; nothing here ties it to a message or checks that it
     * is unique.
     */
    private String correlationId;
    private String msgType;
    private String receiverId;
    private String senderId;
    private String role;

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String val) {
        correlationId = val;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String val) {
        msgType = val;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String val) {
        receiverId = val;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String val) {
        senderId = val;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String val) {
        role = val;
    }
}
