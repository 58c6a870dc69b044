// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderActionStatusRVT;
import java.io.Serializable;

public class CancelOrderActionOutputData implements Serializable {
    private boolean cancelProcessExists;
    private OrderActionID orderActionID;
    private OrderActionStatusRVT orderActionStatus;
    private String processID;

    public boolean isCancelProcessExists() {
        return cancelProcessExists;
    }

    public void setCancelProcessExists(boolean cancelProcessExists) {
        this.cancelProcessExists = cancelProcessExists;
    }

    public OrderActionID getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(OrderActionID orderActionID) {
        this.orderActionID = orderActionID;
    }

    public OrderActionStatusRVT getOrderActionStatus() {
        return orderActionStatus;
    }

    public void setOrderActionStatus(OrderActionStatusRVT orderActionStatus) {
        this.orderActionStatus = orderActionStatus;
    }

    public String getProcessID() {
        return processID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }
}
