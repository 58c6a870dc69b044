// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.OrderUserAction;
import java.io.Serializable;

public class AvailableUserActionsForOrder implements Serializable {
    private OrderID orderID;
    private OrderUserAction[] orderUserAction;

    public void setOrderID(OrderID orderID) {
        this.orderID = orderID;
    }

    public void setOrderUserAction(OrderUserAction[] orderUserAction) {
        this.orderUserAction = orderUserAction;
    }
}
