// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import java.io.Serializable;
import mellano.core.strings.LocalizableString;

public class MultiLineMessage extends LocalizableString implements Serializable {
    private Message[] messages;

    public Message[] getMessages() {
        return messages;
    }

    public void setMessages(Message[] messages) {
        this.messages = messages;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; messages != null && i < messages.length; i++) {
            sb.append(i == 0 ? "" : "\n").append(messages[i]);
        }
        return sb.toString();
    }
}
