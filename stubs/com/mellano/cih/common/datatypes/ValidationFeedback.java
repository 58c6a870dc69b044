// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import java.io.Serializable;

public class ValidationFeedback implements Serializable {
    private Message[] messages;
    private MessageSeverityRVT status;

    public Message[] getMessages() {
        return messages;
    }

    public void setMessages(Message[] messages) {
        this.messages = messages;
    }

    public void setStatus(MessageSeverityRVT status) {
        this.status = status;
    }
}
