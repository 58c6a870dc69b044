// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.order.lib.AvailableUserActionsForOrder;
import com.mellano.cih.services.orderaction.lib.AvailableUserActionsForOrderAction;
import java.io.Serializable;

public class RetrieveAvailableActionsForOrderAndOrderActionOutput implements Serializable {
    private AvailableUserActionsForOrder[] availableUserActionsForOrder;
    private AvailableUserActionsForOrderAction[] availableUserActionsForOrderAction;

    public void setAvailableUserActionsForOrder(AvailableUserActionsForOrder[] availableUserActionsForOrder) {
        this.availableUserActionsForOrder = availableUserActionsForOrder;
    }

    public void setAvailableUserActionsForOrderAction(AvailableUserActionsForOrderAction[] availableUserActionsForOrderAction) {
        this.availableUserActionsForOrderAction = availableUserActionsForOrderAction;
    }
}
