// Stand-in for the maker's shared service library (outside code, not available): the inputs of the business service that ends an ordering session (EndOrderingSessionService): the ordering context of the call and the session; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import com.mellano.aif.consumer.OperationInputs;

public class OrderingSessionSvcEndOrderingSessionInputs extends OperationInputs {
    protected OrderingContext orderingContext;

    public OrderingContext getOrderingContext() {
        return orderingContext;
    }

    public void setOrderingContext(OrderingContext orderingContext) {
        this.orderingContext = orderingContext;
    }

    protected OrderingSession orderingSession;

    public OrderingSession getOrderingSession() {
        return orderingSession;
    }

    public void setOrderingSession(OrderingSession orderingSession) {
        this.orderingSession = orderingSession;
    }
}
