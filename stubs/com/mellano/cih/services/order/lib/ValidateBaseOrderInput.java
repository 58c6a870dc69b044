// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import java.io.Serializable;

public class ValidateBaseOrderInput implements Serializable {
    private AssignedOfferRef[] assignedOffersRef;
    private String[] orderActionGroupIDs;
    private OrderActionRef[] orderActionsRef;
    private OrderRef[] ordersRef;

    public AssignedOfferRef[] getAssignedOffersRef() {
        return assignedOffersRef;
    }

    public String[] getOrderActionGroupIDs() {
        return orderActionGroupIDs;
    }

    public OrderActionRef[] getOrderActionsRef() {
        return orderActionsRef;
    }

    public OrderRef[] getOrdersRef() {
        return ordersRef;
    }

    public void setAssignedOffersRef(AssignedOfferRef[] assignedOffersRef) {
        this.assignedOffersRef = assignedOffersRef;
    }

    public void setOrderActionGroupIDs(String[] orderActionGroupIDs) {
        this.orderActionGroupIDs = orderActionGroupIDs;
    }

    public void setOrderActionsRef(OrderActionRef[] orderActionsRef) {
        this.orderActionsRef = orderActionsRef;
    }

    public void setOrdersRef(OrderRef[] ordersRef) {
        this.ordersRef = ordersRef;
    }
}
