// Stand-in for the service interface library (outside code, not available): datatype of the subscription services
package com.mellano.cih.services.subscription.lib;

import java.io.Serializable;

public class SubscriptionGroup implements Serializable {
    private SubscriptionGroupID subscriptionGroupID;

    public SubscriptionGroupID getSubscriptionGroupID() {
        return subscriptionGroupID;
    }

    public void setSubscriptionGroupID(SubscriptionGroupID subscriptionGroupID) {
        this.subscriptionGroupID = subscriptionGroupID;
    }
}
