// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.io.Serializable;

public class SaveStepDataInput implements Serializable {
    private boolean confirmationChecksApproved;
    private boolean reloadWithDifferentPresentation;
    private boolean saveFromCancel;
    private SharedStepInstancesData sharedStepInstancesData;
    private StepContext stepContext;
    private StepInstance[] stepInstances;
    private boolean validateStepData;

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public boolean isReloadWithDifferentPresentation() {
        return reloadWithDifferentPresentation;
    }

    public boolean isSaveFromCancel() {
        return saveFromCancel;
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

    public boolean isValidateStepData() {
        return validateStepData;
    }

    public void setValidateStepData(boolean validateStepData) {
        this.validateStepData = validateStepData;
    }

    public void setReloadWithDifferentPresentation(boolean reloadWithDifferentPresentation) {
        this.reloadWithDifferentPresentation = reloadWithDifferentPresentation;
    }

    public void setSaveFromCancel(boolean saveFromCancel) {
        this.saveFromCancel = saveFromCancel;
    }
}
