// Stand-in for the service interface library (outside code, not available): input of a order service
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import java.io.Serializable;

public class ValidateCancelOrderInput implements Serializable {
    private AssignedOfferRef[] assignedOffersRef;
    private OrderActionRef[] orderActionsRef;
    private OrderRef[] ordersRef;

    public AssignedOfferRef[] getAssignedOffersRef() {
        return assignedOffersRef;
    }

    public OrderActionRef[] getOrderActionsRef() {
        return orderActionsRef;
    }

    public OrderRef[] getOrdersRef() {
        return ordersRef;
    }
}
