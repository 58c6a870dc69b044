// Stand-in for the service interface library (outside code, not available): input of the order action services
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class UpdateOrderActionInput implements Serializable {
    private boolean confirmationChecksApproved;
    private OrderAction orderAction;

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public OrderAction getOrderAction() {
        return orderAction;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public void setOrderAction(OrderAction orderAction) {
        this.orderAction = orderAction;
    }
}
