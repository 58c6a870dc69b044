// Stand-in for the maker's shared service library (outside code, not available): the inputs of the business service that starts an ordering session (StartOrderingSessionService, through the business service dispatchers): the ordering context of the call; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import com.mellano.aif.consumer.OperationInputs;

public class OrderingSessionSvcStartOrderingSessionInputs extends OperationInputs {
    protected OrderingContext orderingContext;

    public OrderingContext getOrderingContext() {
        return orderingContext;
    }

    public void setOrderingContext(OrderingContext orderingContext) {
        this.orderingContext = orderingContext;
    }
}
