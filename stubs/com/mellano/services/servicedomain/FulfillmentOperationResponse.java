// Stand-in for the maker's shared service library (outside code, not available): the FulfillmentOperationResponse type; it keeps the values it is given.
package com.mellano.services.servicedomain;

import java.io.Serializable;

public class FulfillmentOperationResponse implements Serializable {
    protected ProductOrderItemResponse[] productOrderItemResponse;

    public ProductOrderItemResponse[] getProductOrderItemResponse() {
        return productOrderItemResponse;
    }

    public void setProductOrderItemResponse(ProductOrderItemResponse[] productOrderItemResponse) {
        this.productOrderItemResponse = productOrderItemResponse;
    }
}
