// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionReasonFreeText;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import java.io.Serializable;

public class DependencyResolution implements Serializable {
    private OrderActionReasonRVT cancelReason;
    private OrderActionReasonFreeText cancelUserText;
    private OrderActionID dependentOrderAction;
    private boolean ignoreDependency;
    private OrderActionTypeRVT orderActionType;
    private OrderActionRef[] orderActionsToCancel;

    public OrderActionReasonRVT getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(OrderActionReasonRVT cancelReason) {
        this.cancelReason = cancelReason;
    }

    public OrderActionReasonFreeText getCancelUserText() {
        return cancelUserText;
    }

    public void setCancelUserText(OrderActionReasonFreeText cancelUserText) {
        this.cancelUserText = cancelUserText;
    }

    public OrderActionID getDependentOrderAction() {
        return dependentOrderAction;
    }

    public boolean isIgnoreDependency() {
        return ignoreDependency;
    }

    public void setIgnoreDependency(boolean ignoreDependency) {
        this.ignoreDependency = ignoreDependency;
    }

    public OrderActionTypeRVT getOrderActionType() {
        return orderActionType;
    }

    public void setOrderActionType(OrderActionTypeRVT orderActionType) {
        this.orderActionType = orderActionType;
    }

    public OrderActionRef[] getOrderActionsToCancel() {
        return orderActionsToCancel;
    }

    public void setOrderActionsToCancel(OrderActionRef[] orderActionsToCancel) {
        this.orderActionsToCancel = orderActionsToCancel;
    }

    public void setDependentOrderAction(OrderActionID dependentOrderAction) {
        this.dependentOrderAction = dependentOrderAction;
    }
}
