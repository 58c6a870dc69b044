// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import java.io.Serializable;

public class FulfillmentComponentResponse implements Serializable {
    private AssignedProductID assignedProductID;
    private FulfillmentError[] fulfillmentErrorResponse;
    private FulfillmentStatus fulfillmentStatusResponse;
    private String name;

    public void setAssignedProductID(AssignedProductID assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public void setFulfillmentErrorResponse(FulfillmentError[] fulfillmentErrorResponse) {
        this.fulfillmentErrorResponse = fulfillmentErrorResponse;
    }

    public void setFulfillmentStatusResponse(FulfillmentStatus fulfillmentStatusResponse) {
        this.fulfillmentStatusResponse = fulfillmentStatusResponse;
    }

    public void setName(String name) {
        this.name = name;
    }
}
