// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;

import java.io.Serializable;

public class ProductMessages implements Serializable {
    private ValidationFeedback messages;
    private AssignedProductRef productReference;

    public ValidationFeedback getMessages() {
        return messages;
    }

    public void setMessages(ValidationFeedback messages) {
        this.messages = messages;
    }

    public void setProductReference(AssignedProductRef productReference) {
        this.productReference = productReference;
    }
}
