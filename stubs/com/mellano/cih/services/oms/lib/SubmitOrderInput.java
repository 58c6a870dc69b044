// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.order.lib.OrderID;
import java.io.Serializable;

public class SubmitOrderInput implements Serializable {
    private OrderID orderID;

    public OrderID getOrderID() {
        return orderID;
    }

    public void setOrderID(OrderID orderID) {
        this.orderID = orderID;
    }
}
