// Stand-in for the service interface library (outside code, not available): datatype of the subscription services
package com.mellano.cih.services.subscription.lib;

import java.io.Serializable;

public class SubscriptionHeader implements Serializable {
    private SubscriptionID subscriptionID;

    public void setSubscriptionID(SubscriptionID subscriptionID) {
        this.subscriptionID = subscriptionID;
    }
}
