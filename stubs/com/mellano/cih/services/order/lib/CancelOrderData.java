// Stand-in for the service interface library (outside code, not available): datatype of the order services,
// the order that an order-level cancel names, by its id (order unit id) or its reference number; the cancel
// service maps it by name onto its cancel information (OrderID, OrderRefID).
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class CancelOrderData implements Serializable {
    private String orderID;
    private String orderRefID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderRefID() {
        return orderRefID;
    }

    public void setOrderRefID(String orderRefID) {
        this.orderRefID = orderRefID;
    }
}
