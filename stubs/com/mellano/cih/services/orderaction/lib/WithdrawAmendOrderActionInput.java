// Stand-in for the service interface library (outside code, not available): input of the order action services
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class WithdrawAmendOrderActionInput implements Serializable {
    private OrderActionRef[] withdrawAmendOrderActionsRef;

    public OrderActionRef[] getWithdrawAmendOrderActionsRef() {
        return withdrawAmendOrderActionsRef;
    }

    public void setWithdrawAmendOrderActionsRef(OrderActionRef[] withdrawAmendOrderActionsRef) {
        this.withdrawAmendOrderActionsRef = withdrawAmendOrderActionsRef;
    }
}
