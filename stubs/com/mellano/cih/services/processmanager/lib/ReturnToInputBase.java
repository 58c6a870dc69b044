// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.oms.rvt.domain.SaveOptionRVT;
import java.io.Serializable;

public class ReturnToInputBase implements Serializable {
    private boolean confirmationChecksApproved;
    private ProcessInstanceID[] processIDs;
    private SaveOptionRVT saveOptions;
    private SharedStepInstancesData sharedStepInstancesData;
    private StepContext stepContext;
    private StepInstance[] stepInstances;

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public ProcessInstanceID[] getProcessIDs() {
        return processIDs;
    }

    public void setProcessIDs(ProcessInstanceID[] processIDs) {
        this.processIDs = processIDs;
    }

    public SaveOptionRVT getSaveOptions() {
        return saveOptions;
    }

    public SharedStepInstancesData getSharedStepInstancesData() {
        return sharedStepInstancesData;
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

    public void setSaveOptions(SaveOptionRVT saveOptions) {
        this.saveOptions = saveOptions;
    }

    public void setSharedStepInstancesData(SharedStepInstancesData sharedStepInstancesData) {
        this.sharedStepInstancesData = sharedStepInstancesData;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }

    public void setStepInstances(StepInstance[] stepInstances) {
        this.stepInstances = stepInstances;
    }
}
