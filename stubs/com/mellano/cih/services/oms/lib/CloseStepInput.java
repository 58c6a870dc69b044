// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.io.Serializable;

public class CloseStepInput implements Serializable {
    private ValidValue closeOptions;
    private boolean confirmationChecksApproved;
    private SharedStepInstancesData sharedStepInstancesData;
    private StepContext stepContext;
    private StepInstance[] stepInstances;

    public ValidValue getCloseOptions() {
        return closeOptions;
    }

    public void setCloseOptions(ValidValue closeOptions) {
        this.closeOptions = closeOptions;
    }

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public SharedStepInstancesData getSharedStepInstancesData() {
        return sharedStepInstancesData;
    }

    public void setSharedStepInstancesData(SharedStepInstancesData sharedStepInstancesData) {
        this.sharedStepInstancesData = sharedStepInstancesData;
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

    public void setStepInstances(StepInstance[] stepInstances) {
        this.stepInstances = stepInstances;
    }
}
