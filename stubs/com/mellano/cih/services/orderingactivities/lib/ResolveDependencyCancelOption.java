// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import java.io.Serializable;

public class ResolveDependencyCancelOption implements Serializable {
    private OrderActionID[] additonalOrderActions;
    private OrderActionHeader orderActionToCancel;

    public void setAdditonalOrderActions(OrderActionID[] additonalOrderActions) {
        this.additonalOrderActions = additonalOrderActions;
    }

    public void setOrderActionToCancel(OrderActionHeader orderActionToCancel) {
        this.orderActionToCancel = orderActionToCancel;
    }
}
