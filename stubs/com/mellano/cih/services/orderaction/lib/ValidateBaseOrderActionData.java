// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import java.io.Serializable;

public class ValidateBaseOrderActionData implements Serializable {
    private boolean allowed;
    private AssignedProductHeader assignedProductHeader;
    private OrderActionID dependsOnOrderAction;
    private String dependsOnReason;
    private OrderActionHeader orderActionHeader;
    private boolean reasonRequired;
    private String rejectReason;
    private String systemReason;
    private boolean userSelection;

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public void setAssignedProductHeader(AssignedProductHeader assignedProductHeader) {
        this.assignedProductHeader = assignedProductHeader;
    }

    public void setDependsOnOrderAction(OrderActionID dependsOnOrderAction) {
        this.dependsOnOrderAction = dependsOnOrderAction;
    }

    public void setDependsOnReason(String dependsOnReason) {
        this.dependsOnReason = dependsOnReason;
    }

    public void setOrderActionHeader(OrderActionHeader orderActionHeader) {
        this.orderActionHeader = orderActionHeader;
    }

    public void setReasonRequired(boolean reasonRequired) {
        this.reasonRequired = reasonRequired;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setSystemReason(String systemReason) {
        this.systemReason = systemReason;
    }

    public void setUserSelection(boolean userSelection) {
        this.userSelection = userSelection;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public OrderActionHeader getOrderActionHeader() {
        return orderActionHeader;
    }

    public boolean isReasonRequired() {
        return reasonRequired;
    }

    public String getRejectReason() {
        return rejectReason;
    }
}
