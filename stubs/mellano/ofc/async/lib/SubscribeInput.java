// Stand-in for the maker's ordering foundation (outside code, not available): SubscribeInput, which asynchronous messages a step waits for or sends.
package mellano.ofc.async.lib;

public class SubscribeInput {

  private String msgType;
  private String correlationId;
  private String senderId;
  private String receiverId;
  private SubsriptionRole role;

  public String getMsgType() {
    return msgType;
  }

  public void setMsgType(String msgType) {
    this.msgType = msgType;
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

  public SubsriptionRole getRole() {
    return role;
  }

  public void setRole(SubsriptionRole role) {
    this.role = role;
  }
}
