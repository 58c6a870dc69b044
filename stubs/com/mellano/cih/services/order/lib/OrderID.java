// Stand-in for the service interface library (outside code, not available): identifier of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class OrderID extends EntityIDBase {
    private String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
