// Stand-in for the service interface library (outside code, not available): input of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class ReloadProductRelationsStateInput implements Serializable {
    private StepContext stepContext;

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
