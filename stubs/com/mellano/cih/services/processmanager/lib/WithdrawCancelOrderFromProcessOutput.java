// Stand-in for the service interface library (outside code, not available): output of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.order.lib.OrderOperationValidation;
import java.io.Serializable;

public class WithdrawCancelOrderFromProcessOutput implements Serializable {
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
