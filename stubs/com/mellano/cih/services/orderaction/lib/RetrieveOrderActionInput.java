// Stand-in for the service interface library (outside code, not available): input of the order action services
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class RetrieveOrderActionInput implements Serializable {
    private boolean cofirmationChecksApproved;
    private OrderActionRef[] orderActionRef;

    public boolean isCofirmationChecksApproved() {
        return cofirmationChecksApproved;
    }

    public OrderActionRef[] getOrderActionRef() {
        return orderActionRef;
    }

    public void setCofirmationChecksApproved(boolean cofirmationChecksApproved) {
        this.cofirmationChecksApproved = cofirmationChecksApproved;
    }

    public void setOrderActionRef(OrderActionRef[] orderActionRef) {
        this.orderActionRef = orderActionRef;
    }
}
