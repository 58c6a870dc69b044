// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.orderingactivities.lib.ProductConfigurationSDO;
import java.io.Serializable;

public class StepInstance implements Serializable {
    private boolean active;
    private ProcessInstance processInstance;
    private ProductConfigurationSDO stepDataObject;
    private String stepInstanceID;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ProcessInstance getProcessInstance() {
        return processInstance;
    }

    public void setProcessInstance(ProcessInstance processInstance) {
        this.processInstance = processInstance;
    }

    public ProductConfigurationSDO getStepDataObject() {
        return stepDataObject;
    }

    public void setStepDataObject(ProductConfigurationSDO stepDataObject) {
        this.stepDataObject = stepDataObject;
    }

    public String getStepInstanceID() {
        return stepInstanceID;
    }

    public void setStepInstanceID(String stepInstanceID) {
        this.stepInstanceID = stepInstanceID;
    }
}
