// Stand-in for the maker's shared service library (outside code, not available): the ProductOrderItemResponse type; it keeps the values it is given.
package com.mellano.services.servicedomain;

import com.mellano.informationmodel.common.AdditionalId;
import java.io.Serializable;

public class ProductOrderItemResponse implements Serializable {
    protected StatusResponse statusResponse;

    public StatusResponse getStatusResponse() {
        return statusResponse;
    }

    public void setStatusResponse(StatusResponse statusResponse) {
        this.statusResponse = statusResponse;
    }

    protected AdditionalId externalID;

    public AdditionalId getExternalID() {
        return externalID;
    }

    public void setExternalID(AdditionalId externalID) {
        this.externalID = externalID;
    }

    protected ProductResponse[] productResponse;

    public ProductResponse[] getProductResponse() {
        return productResponse;
    }

    public void setProductResponse(ProductResponse[] productResponse) {
        this.productResponse = productResponse;
    }

    protected ErrorResponse[] errorResponse;

    public ErrorResponse[] getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse[] errorResponse) {
        this.errorResponse = errorResponse;
    }
}
