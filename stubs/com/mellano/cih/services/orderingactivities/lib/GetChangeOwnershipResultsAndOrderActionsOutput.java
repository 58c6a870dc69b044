// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.io.Serializable;

public class GetChangeOwnershipResultsAndOrderActionsOutput implements Serializable {
    private StepInstance[] changeOwnershipOrderActions;
    private ValidationFeedback validationFeedback;

    public void setChangeOwnershipOrderActions(StepInstance[] changeOwnershipOrderActions) {
        this.changeOwnershipOrderActions = changeOwnershipOrderActions;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
