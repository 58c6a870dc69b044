// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.processmanager.lib.ProcessInstanceID;
import java.io.Serializable;

public class WithdrawCancelOrderOutput implements Serializable {
    private OrderOperationValidation orderOperationValidation;
    private ProcessInstanceID[] processID;

    public OrderOperationValidation getOrderOperationValidation() {
        return orderOperationValidation;
    }

    public void setOrderOperationValidation(OrderOperationValidation orderOperationValidation) {
        this.orderOperationValidation = orderOperationValidation;
    }

    public ProcessInstanceID[] getProcessID() {
        return processID;
    }

    public void setProcessID(ProcessInstanceID[] processID) {
        this.processID = processID;
    }
}
