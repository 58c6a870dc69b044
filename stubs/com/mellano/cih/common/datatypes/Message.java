// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import java.io.Serializable;
import mellano.core.strings.LocalizableString;

public class Message extends LocalizableString implements Serializable {
    private InvalidEntity[] invalidEntities;
    private OrderingMessageContext messageContext;
    private String messageID;
    private MessageParameter[] messageParameters;
    private MessageSeverityRVT messageSeverity;
    private String messageText;

    public void setInvalidEntities(InvalidEntity[] invalidEntities) {
        this.invalidEntities = invalidEntities;
    }

    public void setMessageContext(OrderingMessageContext messageContext) {
        this.messageContext = messageContext;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public MessageParameter[] getMessageParameters() {
        return messageParameters;
    }

    public void setMessageParameters(MessageParameter[] messageParameters) {
        this.messageParameters = messageParameters;
    }

    public MessageSeverityRVT getMessageSeverity() {
        return messageSeverity;
    }

    public void setMessageSeverity(MessageSeverityRVT messageSeverity) {
        this.messageSeverity = messageSeverity;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String toString() {
        if (messageText != null) {
            return messageText;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(messageID));
        for (int i = 0; messageParameters != null && i < messageParameters.length; i++) {
            sb.append(i == 0 ? ": " : ", ").append(messageParameters[i]);
        }
        return sb.toString();
    }
}
