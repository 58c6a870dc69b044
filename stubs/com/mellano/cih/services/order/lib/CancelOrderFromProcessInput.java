// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionGroupData;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.io.Serializable;

public class CancelOrderFromProcessInput implements Serializable {
    private boolean autoCancelDependents;
    private CancelOfferData[] offersToCancel;
    private CancelOrderActionGroupData[] orderActionGroupsToCancel;
    private CancelOrderActionData[] orderActionsToCancel;
    private CancelOrderData orderToCancel;
    private OrderingContext orderingContext;
    private SharedStepInstancesData sharedStepInstancesData;
    private StepContext stepContext;
    private StepInstance[] stepInstances;

    public boolean isAutoCancelDependents() {
        return autoCancelDependents;
    }

    public CancelOfferData[] getOffersToCancel() {
        return offersToCancel;
    }

    public CancelOrderActionGroupData[] getOrderActionGroupsToCancel() {
        return orderActionGroupsToCancel;
    }

    public CancelOrderActionData[] getOrderActionsToCancel() {
        return orderActionsToCancel;
    }

    public CancelOrderData getOrderToCancel() {
        return orderToCancel;
    }

    public OrderingContext getOrderingContext() {
        return orderingContext;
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

    public void setAutoCancelDependents(boolean autoCancelDependents) {
        this.autoCancelDependents = autoCancelDependents;
    }

    public void setOffersToCancel(CancelOfferData[] offersToCancel) {
        this.offersToCancel = offersToCancel;
    }

    public void setOrderActionGroupsToCancel(CancelOrderActionGroupData[] orderActionGroupsToCancel) {
        this.orderActionGroupsToCancel = orderActionGroupsToCancel;
    }

    public void setOrderActionsToCancel(CancelOrderActionData[] orderActionsToCancel) {
        this.orderActionsToCancel = orderActionsToCancel;
    }

    public void setOrderToCancel(CancelOrderData orderToCancel) {
        this.orderToCancel = orderToCancel;
    }

    public void setOrderingContext(OrderingContext orderingContext) {
        this.orderingContext = orderingContext;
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
