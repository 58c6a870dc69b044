/*
 * Serializable holder pairing a correlation ID with message text; both fields stay null until set
 * and are not validated.
 */
package mellano.oms.osact.general;

import java.io.Serializable;

public class TestMessageData implements Serializable {
	
	private String correlationID;
	private String messageText;
	
	public String getCorrelationID() {
		return correlationID;
	}
	public void setCorrelationID(String correlationID) {
		this.correlationID = correlationID;
	}
	public String getMessageText() {
		return messageText;
	}
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
}
