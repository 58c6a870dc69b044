// Stand-in for the service interface library (outside code, not available): input of the process manager services
package com.mellano.cih.services.processmanager.lib;

import java.io.Serializable;

public class GetDataOfPreviousStepInput implements Serializable {
    private StepContext stepContext;

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
