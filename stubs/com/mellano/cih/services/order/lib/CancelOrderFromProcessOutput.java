// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import java.io.Serializable;

public class CancelOrderFromProcessOutput implements Serializable {
    private boolean cancelProcessExist;
    private NavigationResultInfo navigationResult;
    private CancelOrderOutputData order;
    private boolean stepFound;

    public void setCancelProcessExist(boolean cancelProcessExist) {
        this.cancelProcessExist = cancelProcessExist;
    }

    public NavigationResultInfo getNavigationResult() {
        return navigationResult;
    }

    public void setNavigationResult(NavigationResultInfo navigationResult) {
        this.navigationResult = navigationResult;
    }

    public void setOrder(CancelOrderOutputData order) {
        this.order = order;
    }

    public void setStepFound(boolean stepFound) {
        this.stepFound = stepFound;
    }
}
