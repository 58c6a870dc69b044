// Stand-in for the service interface library (outside code, not available): datatype of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import java.io.Serializable;

public class ReplaceOfferInputBase implements Serializable {
    private String customerID;
    private String orderID;
    private String orderMode;
    private String subscriptionGroupID;

    public String getCustomerID() {
        return customerID;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderMode() {
        return orderMode;
    }

    public String getSubscriptionGroupID() {
        return subscriptionGroupID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
    }

    public void setSubscriptionGroupID(String subscriptionGroupID) {
        this.subscriptionGroupID = subscriptionGroupID;
    }
}
