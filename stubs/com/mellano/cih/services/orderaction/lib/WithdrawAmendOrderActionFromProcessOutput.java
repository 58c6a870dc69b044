// Stand-in for the service interface library (outside code, not available): output of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.order.lib.OrderOperationValidation;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import java.io.Serializable;

public class WithdrawAmendOrderActionFromProcessOutput implements Serializable {
    private NavigationResultInfo navigationResult;
    private OrderOperationValidation orderOperationValidation;
    private boolean stepFound;

    public NavigationResultInfo getNavigationResult() {
        return navigationResult;
    }

    public OrderOperationValidation getOrderOperationValidation() {
        return orderOperationValidation;
    }

    public void setNavigationResult(NavigationResultInfo navigationResult) {
        this.navigationResult = navigationResult;
    }

    public void setOrderOperationValidation(OrderOperationValidation orderOperationValidation) {
        this.orderOperationValidation = orderOperationValidation;
    }

    public void setStepFound(boolean stepFound) {
        this.stepFound = stepFound;
    }
}
