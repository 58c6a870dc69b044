// Stand-in for the service interface library (outside code, not available): input of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import java.io.Serializable;

public class RelinquishOrderFromProcessInput implements Serializable {
    private ValidValue closeOptions;
    private SharedStepInstancesData sharedStepInstancesData;
    private StepContext stepContext;
    private StepInstance[] stepInstances;
    private SalesChannelRVT targetSalesChannel;

    public ValidValue getCloseOptions() {
        return closeOptions;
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

    public SalesChannelRVT getTargetSalesChannel() {
        return targetSalesChannel;
    }

    public void setCloseOptions(ValidValue closeOptions) {
        this.closeOptions = closeOptions;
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

    public void setTargetSalesChannel(SalesChannelRVT targetSalesChannel) {
        this.targetSalesChannel = targetSalesChannel;
    }
}
