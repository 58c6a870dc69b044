// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderStatusRVT;
import java.io.Serializable;
import java.util.Date;

public class OrderHeader implements Serializable {
    private Date applicationDate;
    private OrderID orderID;
    private OrderModeRVT orderMode;
    private OrderStatusRVT orderStatus;
    private Date serviceRequiredDate;

    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }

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

    public void setServiceRequiredDate(Date serviceRequiredDate) {
        this.serviceRequiredDate = serviceRequiredDate;
    }
}
