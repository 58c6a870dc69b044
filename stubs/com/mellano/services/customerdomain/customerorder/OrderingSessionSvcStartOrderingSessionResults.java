// Stand-in for the maker's shared service library (outside code, not available): the results of the start of an ordering session: the ordering session; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import com.mellano.aif.consumer.OperationResults;

public class OrderingSessionSvcStartOrderingSessionResults implements OperationResults {
    protected OrderingSession orderingSession;

    public OrderingSession getOrderingSession() {
        return orderingSession;
    }

    public void setOrderingSession(OrderingSession orderingSession) {
        this.orderingSession = orderingSession;
    }
}
