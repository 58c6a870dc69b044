// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import java.io.Serializable;

public class ResolveDependencyOptions implements Serializable {
    private boolean allowIgnoreDependency;
    private boolean allowRemoveConnection;
    private OrderActionTypeRVT defaultOrderActionType;
    private OrderActionTypeRVT[] orderActionTypes;
    private ResolveDependencyCancelOption orderActionsToCancel;
    private boolean srdMismatch;

    public void setAllowIgnoreDependency(boolean allowIgnoreDependency) {
        this.allowIgnoreDependency = allowIgnoreDependency;
    }

    public void setAllowRemoveConnection(boolean allowRemoveConnection) {
        this.allowRemoveConnection = allowRemoveConnection;
    }

    public void setDefaultOrderActionType(OrderActionTypeRVT defaultOrderActionType) {
        this.defaultOrderActionType = defaultOrderActionType;
    }

    public void setOrderActionTypes(OrderActionTypeRVT[] orderActionTypes) {
        this.orderActionTypes = orderActionTypes;
    }

    public void setOrderActionsToCancel(ResolveDependencyCancelOption orderActionsToCancel) {
        this.orderActionsToCancel = orderActionsToCancel;
    }

    public void setSRDMismatch(boolean srdMismatch) {
        this.srdMismatch = srdMismatch;
    }
}
