// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class TakeOverOrderInput implements Serializable {
    private boolean forceTakeOver;
    private OrderRef[] ordersRef;

    public boolean isForceTakeOver() {
        return forceTakeOver;
    }

    public OrderRef[] getOrdersRef() {
        return ordersRef;
    }

    public void setForceTakeOver(boolean forceTakeOver) {
        this.forceTakeOver = forceTakeOver;
    }

    public void setOrdersRef(OrderRef[] ordersRef) {
        this.ordersRef = ordersRef;
    }
}
