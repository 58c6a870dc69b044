// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionID;
import java.io.Serializable;

public class RetrieveAvailableActionsForAssignedProduct implements Serializable {
    private AssignedProductID assignedProductID;
    private OrderActionID orderActionID;
    private AssignedProductAction[] actions;
    private AssignedProductAction[] offerActions;

    public AssignedProductID getAssignedProductID() {
        return assignedProductID;
    }

    public void setAssignedProductID(AssignedProductID assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public OrderActionID getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(OrderActionID orderActionID) {
        this.orderActionID = orderActionID;
    }

    public AssignedProductAction[] getActions() {
        return actions;
    }

    public void setActions(AssignedProductAction[] actions) {
        this.actions = actions;
    }

    public AssignedProductAction[] getOfferActions() {
        return offerActions;
    }

    public void setOfferActions(AssignedProductAction[] offerActions) {
        this.offerActions = offerActions;
    }
}
