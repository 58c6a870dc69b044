// Stand-in for the service interface library (outside code, not available): input of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.io.Serializable;

public class AmendOrderActionFromProcessInput implements Serializable {
    private SharedStepInstancesData currentSharedStepInstancesData;
    private StepInstance[] currentStepInstances;
    private OrderActionRef[] orderActionRef;
    private StepContext stepContext;

    public SharedStepInstancesData getCurrentSharedStepInstancesData() {
        return currentSharedStepInstancesData;
    }

    public StepInstance[] getCurrentStepInstances() {
        return currentStepInstances;
    }

    public OrderActionRef[] getOrderActionRef() {
        return orderActionRef;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setCurrentSharedStepInstancesData(SharedStepInstancesData currentSharedStepInstancesData) {
        this.currentSharedStepInstancesData = currentSharedStepInstancesData;
    }

    public void setCurrentStepInstances(StepInstance[] currentStepInstances) {
        this.currentStepInstances = currentStepInstances;
    }

    public void setOrderActionRef(OrderActionRef[] orderActionRef) {
        this.orderActionRef = orderActionRef;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
