// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;
import java.io.Serializable;

public class GetChangeOwnershipResultsAndOrderActionsInput implements Serializable {
    private CustomerProfileID customerProfileID;
    private OrderActionData[] orderActionData;
    private SubscriptionGroupID subscriptionGroupID;

    public CustomerProfileID getCustomerProfileID() {
        return customerProfileID;
    }

    public OrderActionData[] getOrderActionData() {
        return orderActionData;
    }

    public SubscriptionGroupID getSubscriptionGroupID() {
        return subscriptionGroupID;
    }

    public void setCustomerProfileID(CustomerProfileID customerProfileID) {
        this.customerProfileID = customerProfileID;
    }

    public void setOrderActionData(OrderActionData[] orderActionData) {
        this.orderActionData = orderActionData;
    }

    public void setSubscriptionGroupID(SubscriptionGroupID subscriptionGroupID) {
        this.subscriptionGroupID = subscriptionGroupID;
    }
}
