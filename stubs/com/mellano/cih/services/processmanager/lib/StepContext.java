// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import java.io.Serializable;

public class StepContext implements Serializable {
    private String stepContextID;

    public String getStepContextID() {
        return stepContextID;
    }

    public void setStepContextID(String stepContextID) {
        this.stepContextID = stepContextID;
    }
}
