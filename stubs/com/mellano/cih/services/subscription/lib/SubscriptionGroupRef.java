// Stand-in for the service interface library (outside code, not available): datatype of the subscription services
package com.mellano.cih.services.subscription.lib;

import java.io.Serializable;

public class SubscriptionGroupRef implements Serializable {
    private SubscriptionGroupID id;

    public SubscriptionGroupID getID() {
        return id;
    }
}
