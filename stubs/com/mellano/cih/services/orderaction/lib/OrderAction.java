// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.OrderActionUserAction;
import java.io.Serializable;

public class OrderAction implements Serializable {
    private OrderActionUserAction[] availableUserActions;
    private boolean hasNotes;
    private String massFileLineReference;
    private OrderActionDetails orderActionDetails;
    private OrderActionAndAssignedProductHeaders[] orderActionHistoryList;
    private OrderActionID orderActionID;

    public void setAvailableUserActions(OrderActionUserAction[] availableUserActions) {
        this.availableUserActions = availableUserActions;
    }

    public void setHasNotes(boolean hasNotes) {
        this.hasNotes = hasNotes;
    }

    public String getMassFileLineReference() {
        return massFileLineReference;
    }

    public void setMassFileLineReference(String massFileLineReference) {
        this.massFileLineReference = massFileLineReference;
    }

    public OrderActionDetails getOrderActionDetails() {
        return orderActionDetails;
    }

    public void setOrderActionDetails(OrderActionDetails orderActionDetails) {
        this.orderActionDetails = orderActionDetails;
    }

    public void setOrderActionHistoryList(OrderActionAndAssignedProductHeaders[] orderActionHistoryList) {
        this.orderActionHistoryList = orderActionHistoryList;
    }

    public OrderActionID getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(OrderActionID orderActionID) {
        this.orderActionID = orderActionID;
    }
}
