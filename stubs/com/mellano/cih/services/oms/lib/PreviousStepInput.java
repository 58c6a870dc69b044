// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

public class PreviousStepInput extends NavigationInputBase {
    private boolean confirmationChecksApproved;
    private ValidValue saveOptions;
    private StepContext stepContext;
    private StepInstance[] stepInstances;

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public ValidValue getSaveOptions() {
        return saveOptions;
    }

    public void setSaveOptions(ValidValue saveOptions) {
        this.saveOptions = saveOptions;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }

    public StepInstance[] getStepInstances() {
        return stepInstances;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public void setStepInstances(StepInstance[] stepInstances) {
        this.stepInstances = stepInstances;
    }
}
