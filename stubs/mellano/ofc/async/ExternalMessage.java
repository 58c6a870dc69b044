// Stand-in for the maker's ordering foundation (outside code, not available): ExternalMessage, a message that an outside system sent.
package mellano.ofc.async;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class ExternalMessage implements Serializable {

  private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

  private long messageId = lastId.incrementAndGet();
  private String messageType;
  private String correlationId;
  private String stepInstanceId;
  private String initiatorSystem;
  private Date messageReceivedTime;
  private Serializable data;

  public long getMessageId() {
    return messageId;
  }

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

  /** The step instance that the message was handed to. */
  public String getStepInstanceId() {
    return stepInstanceId;
  }

  public void setStepInstanceId(String id) {
    stepInstanceId = id;
  }

  public String getInitiatorSystem() {
    return initiatorSystem;
  }

  public void setInitiatorSystem(String system) {
    initiatorSystem = system;
  }

  public Date getMessageReceivedTime() {
    return messageReceivedTime;
  }

  public void setMessageReceivedTime(Date time) {
    messageReceivedTime = time;
  }

  public Serializable getData() {
    return data;
  }

  public void setData(Serializable data) {
    this.data = data;
  }
}
