// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class RetrieveOrderInput implements Serializable {
    private OrderRef[] orderRef;

    public OrderRef[] getOrderRef() {
        return orderRef;
    }

    public void setOrderRef(OrderRef[] orderRef) {
        this.orderRef = orderRef;
    }
}
