// Stand-in for the maker's shared service library (outside code, not available): the RuleExecutionMessage type; it keeps the values it is given.
package com.mellano.services.common;

import com.mellano.informationmodel.common.FlexAttr;
import java.io.Serializable;

public class RuleExecutionMessage implements Serializable {
    protected String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    protected FlexAttr[] parameters;

    public FlexAttr[] getParameters() {
        return parameters;
    }

    public void setParameters(FlexAttr[] parameters) {
        this.parameters = parameters;
    }
}
