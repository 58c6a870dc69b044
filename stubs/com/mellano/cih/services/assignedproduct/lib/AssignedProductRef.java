// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.subscription.lib.SubscriptionID;
import java.io.Serializable;

public class AssignedProductRef implements Serializable {
    private AssignedProductID assignedProductID;
    private OrderActionID orderActionID;
    private SubscriptionID subscriptionID;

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

    public SubscriptionID getSubscriptionID() {
        return subscriptionID;
    }

    public void setSubscriptionID(SubscriptionID subscriptionID) {
        this.subscriptionID = subscriptionID;
    }
}
