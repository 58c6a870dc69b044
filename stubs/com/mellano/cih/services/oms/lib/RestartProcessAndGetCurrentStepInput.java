// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

public class RestartProcessAndGetCurrentStepInput extends NavigationInputBase {
    private boolean forceFullNegotiation;
    private OrderActionRef[] orderActionRefs;
    private StepContext stepContext;
    private StepInstance[] stepInstances;

    public boolean isForceFullNegotiation() {
        return forceFullNegotiation;
    }

    public OrderActionRef[] getOrderActionRefs() {
        return orderActionRefs;
    }

    public OrderActionRef getOrderActionRefs(int i) {
        return orderActionRefs[i];
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public StepInstance[] getStepInstances() {
        return stepInstances;
    }

    public void setForceFullNegotiation(boolean forceFullNegotiation) {
        this.forceFullNegotiation = forceFullNegotiation;
    }

    public void setOrderActionRefs(OrderActionRef[] orderActionRefs) {
        this.orderActionRefs = orderActionRefs;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }

    public void setStepInstances(StepInstance[] stepInstances) {
        this.stepInstances = stepInstances;
    }
}
