// Stand-in for the service interface library (outside code, not available): order datatype
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderStatusRVT;
import java.io.Serializable;

public class OrderHeader implements Serializable {
    private OrderID orderID;
    private OrderModeRVT orderMode;
    private OrderStatusRVT orderStatus;

    public OrderID getOrderID() {
        return orderID;
    }

    public void setOrderID(OrderID orderID) {
        this.orderID = orderID;
    }

    public void setOrderMode(OrderModeRVT orderMode) {
        this.orderMode = orderMode;
    }

    public void setOrderStatus(OrderStatusRVT orderStatus) {
        this.orderStatus = orderStatus;
    }
}
