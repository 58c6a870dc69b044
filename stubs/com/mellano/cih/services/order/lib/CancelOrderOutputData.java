// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderStatusRVT;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionOutputData;
import java.io.Serializable;

public class CancelOrderOutputData implements Serializable {
    private boolean cancelProcessExists;
    private CancelOrderActionOutputData[] orderActions;
    private OrderID orderID;
    private OrderStatusRVT orderStatus;

    public boolean isCancelProcessExists() {
        return cancelProcessExists;
    }

    public void setCancelProcessExists(boolean cancelProcessExists) {
        this.cancelProcessExists = cancelProcessExists;
    }

    public CancelOrderActionOutputData[] getOrderActions() {
        return orderActions;
    }

    public void setOrderActions(CancelOrderActionOutputData[] orderActions) {
        this.orderActions = orderActions;
    }

    public OrderID getOrderID() {
        return orderID;
    }

    public void setOrderID(OrderID orderID) {
        this.orderID = orderID;
    }

    public void setOrderStatus(OrderStatusRVT orderStatus) {
        this.orderStatus = orderStatus;
    }
}
