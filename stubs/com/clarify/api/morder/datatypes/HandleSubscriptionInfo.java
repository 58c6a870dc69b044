// Stand-in for the CRM system's client library (outside code, not available): the HandleSubscriptionInfo type; it keeps the values it is given.
package com.clarify.api.morder.datatypes;

import java.io.Serializable;

public class HandleSubscriptionInfo implements Serializable {
    protected String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    protected String subscriptionId;

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
