// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import java.io.Serializable;

public class ValidatePortInOutput implements Serializable {
    private ValidationFeedback responseMessage;

    public void setResponseMessage(ValidationFeedback responseMessage) {
        this.responseMessage = responseMessage;
    }
}
