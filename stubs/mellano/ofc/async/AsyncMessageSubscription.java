// Stand-in for the maker's ordering foundation (outside code, not available): AsyncMessageSubscription, a step's subscription
// to the messages of one type and correlation id, with the messages that came for it.
package mellano.ofc.async;

import java.util.ArrayList;
import java.util.List;

public class AsyncMessageSubscription {

  private String messageType;
  private String correlationId;
  private String senderId;
  private String receiverId;
  private String actCompletionStatus;
  private boolean valid = true;
  private final List<ExternalMessage> messages = new ArrayList<>();

  public String getMessageType() {
    return messageType;
  }

  public void setMessageType(String type) {
    messageType = type;
  }

  public String getCorrelationId() {
    return correlationId;
  }

  public void setCorrelationId(String id) {
    correlationId = id;
  }

  public String getSenderId() {
    return senderId;
  }

  public void setSenderId(String id) {
    senderId = id;
  }

  public String getReceiverId() {
    return receiverId;
  }

  public void setReceiverId(String id) {
    receiverId = id;
  }

  /** The completion status code that the waiting activity is to finish with, if one was set. */
  public String getActCompletionStatus() {
    return actCompletionStatus;
  }

  public void setActCompletionStatus(String status) {
    actCompletionStatus = status;
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  /** The messages that came for this subscription, oldest first. */
  public List<ExternalMessage> getMessages() {
    return messages;
  }
}
