// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

public class NextStepInput extends NavigationInputBase {
    private boolean confirmationChecksApproved;
    private StepContext stepContext;
    private StepInstance[] stepInstances;

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public StepInstance[] getStepInstances() {
        return stepInstances;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }

    public void setStepInstances(StepInstance[] stepInstances) {
        this.stepInstances = stepInstances;
    }
}
