// Stand-in for the service interface library (outside code, not available): input of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import java.io.Serializable;

public class WithdrawCancelOrderFromProcessInput implements Serializable {
    private boolean autoWithdrawDependents;
    private SharedStepInstancesData currentSharedStepInstancesData;
    private StepInstance[] currentStepInstances;
    private MaskInfo maskInfo;
    private StepContext stepContext;
    private AssignedOfferRef[] withdrawCancelOffers;
    private OrderActionRef[] withdrawCancelOrderActions;

    public boolean isAutoWithdrawDependents() {
        return autoWithdrawDependents;
    }

    public SharedStepInstancesData getCurrentSharedStepInstancesData() {
        return currentSharedStepInstancesData;
    }

    public StepInstance[] getCurrentStepInstances() {
        return currentStepInstances;
    }

    public MaskInfo getMaskInfo() {
        return maskInfo;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public AssignedOfferRef[] getWithdrawCancelOffers() {
        return withdrawCancelOffers;
    }

    public OrderActionRef[] getWithdrawCancelOrderActions() {
        return withdrawCancelOrderActions;
    }

    public void setAutoWithdrawDependents(boolean autoWithdrawDependents) {
        this.autoWithdrawDependents = autoWithdrawDependents;
    }

    public void setCurrentSharedStepInstancesData(SharedStepInstancesData currentSharedStepInstancesData) {
        this.currentSharedStepInstancesData = currentSharedStepInstancesData;
    }

    public void setCurrentStepInstances(StepInstance[] currentStepInstances) {
        this.currentStepInstances = currentStepInstances;
    }

    public void setMaskInfo(MaskInfo maskInfo) {
        this.maskInfo = maskInfo;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }

    public void setWithdrawCancelOffers(AssignedOfferRef[] withdrawCancelOffers) {
        this.withdrawCancelOffers = withdrawCancelOffers;
    }

    public void setWithdrawCancelOrderActions(OrderActionRef[] withdrawCancelOrderActions) {
        this.withdrawCancelOrderActions = withdrawCancelOrderActions;
    }
}
