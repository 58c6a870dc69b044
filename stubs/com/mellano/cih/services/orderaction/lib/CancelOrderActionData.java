// Stand-in for the service interface library (outside code, not available): datatype of the order action services,
// an order action to cancel and the reason of its cancel (a code), which the cancel service maps by name onto its
// cancel information (CancelReason)
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class CancelOrderActionData implements Serializable {
    private OrderActionRef orderActionRef;
    private String cancelReason;

    public OrderActionRef getOrderActionRef() {
        return orderActionRef;
    }

    public void setOrderActionRef(OrderActionRef orderActionRef) {
        this.orderActionRef = orderActionRef;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
