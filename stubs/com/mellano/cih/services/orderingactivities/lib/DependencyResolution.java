// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionReasonFreeText;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import java.io.Serializable;

public class DependencyResolution implements Serializable {
    private OrderActionReasonRVT cancelReason;
    private OrderActionReasonFreeText cancelUserText;
    private boolean ignoreDependency;
    private OrderActionTypeRVT orderActionType;
    private OrderActionRef[] orderActionsToCancel;

    public void setCancelReason(OrderActionReasonRVT cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCancelUserText(OrderActionReasonFreeText cancelUserText) {
        this.cancelUserText = cancelUserText;
    }

    public void setIgnoreDependency(boolean ignoreDependency) {
        this.ignoreDependency = ignoreDependency;
    }

    public void setOrderActionType(OrderActionTypeRVT orderActionType) {
        this.orderActionType = orderActionType;
    }

    public void setOrderActionsToCancel(OrderActionRef[] orderActionsToCancel) {
        this.orderActionsToCancel = orderActionsToCancel;
    }
}
