// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class CancelOrderActionData implements Serializable {
    private OrderActionRef orderActionRef;

    public OrderActionRef getOrderActionRef() {
        return orderActionRef;
    }

    public void setOrderActionRef(OrderActionRef orderActionRef) {
        this.orderActionRef = orderActionRef;
    }
}
