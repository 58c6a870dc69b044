// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.order.lib.OrderID;

public class SubmitOrderSDO extends BaseSDO {
    private String message;
    private OrderID orderID;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderID(OrderID orderID) {
        this.orderID = orderID;
    }
}
