// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.oms.lib.NavigationOutputBase;

public class CancelOrderFromProcessOutput extends NavigationOutputBase {
    private boolean cancelProcessExist;
    private CancelOrderOutputData order;
    private boolean stepFound;

    public void setCancelProcessExist(boolean cancelProcessExist) {
        this.cancelProcessExist = cancelProcessExist;
    }

    public CancelOrderOutputData getOrder() {
        return order;
    }

    public void setOrder(CancelOrderOutputData order) {
        this.order = order;
    }

    public void setStepFound(boolean stepFound) {
        this.stepFound = stepFound;
    }
}
