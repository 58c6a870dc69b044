// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class FulfillmentSystemResponse implements Serializable {
    private FulfillmentComponentResponse[] fulfillmentComponentResponse;
    private FulfillmentError[] fulfillmentErrorResponse;
    private FulfillmentStatus fulfillmentStatusResponse;
    private String fulfillmentSystem;

    public void setFulfillmentComponentResponse(FulfillmentComponentResponse[] fulfillmentComponentResponse) {
        this.fulfillmentComponentResponse = fulfillmentComponentResponse;
    }

    public void setFulfillmentErrorResponse(FulfillmentError[] fulfillmentErrorResponse) {
        this.fulfillmentErrorResponse = fulfillmentErrorResponse;
    }

    public void setFulfillmentStatusResponse(FulfillmentStatus fulfillmentStatusResponse) {
        this.fulfillmentStatusResponse = fulfillmentStatusResponse;
    }

    public void setFulfillmentSystem(String fulfillmentSystem) {
        this.fulfillmentSystem = fulfillmentSystem;
    }
}
