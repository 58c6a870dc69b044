// Stand-in for the maker's shared service library (outside code, not available): the OrderingSession type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class OrderingSession implements Serializable {
    protected String orderingSessionID;

    public String getOrderingSessionID() {
        return orderingSessionID;
    }

    public void setOrderingSessionID(String orderingSessionID) {
        this.orderingSessionID = orderingSessionID;
    }
}
