// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import java.io.Serializable;

public class CloseStepOutput implements Serializable {
    private NavigationResultInfo navigationResult;
    private ValidationFeedback outputMessages;

    public NavigationResultInfo getNavigationResult() {
        return navigationResult;
    }

    public void setNavigationResult(NavigationResultInfo navigationResult) {
        this.navigationResult = navigationResult;
    }

    public ValidationFeedback getOutputMessages() {
        return outputMessages;
    }

    public void setOutputMessages(ValidationFeedback outputMessages) {
        this.outputMessages = outputMessages;
    }
}
