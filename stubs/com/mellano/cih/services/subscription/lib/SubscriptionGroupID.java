// Stand-in for the service interface library (outside code, not available): identifier of the subscription services
package com.mellano.cih.services.subscription.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class SubscriptionGroupID extends EntityIDBase {
    private int id;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }
}
