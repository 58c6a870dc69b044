// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.OrderActionUserAction;
import java.io.Serializable;

public class AvailableUserActionsForOrderAction implements Serializable {
    private OrderActionID orderActionID;
    private OrderActionUserAction[] orderActionUserAction;

    public void setOrderActionID(OrderActionID orderActionID) {
        this.orderActionID = orderActionID;
    }

    public void setOrderActionUserAction(OrderActionUserAction[] orderActionUserAction) {
        this.orderActionUserAction = orderActionUserAction;
    }
}
