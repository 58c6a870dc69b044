// Stand-in for the maker's shared service library (outside code, not available): the ProductResponse type; it keeps the values it is given.
package com.mellano.services.servicedomain;

import java.io.Serializable;

public class ProductResponse implements Serializable {
    protected StatusResponse statusResponse;

    public StatusResponse getStatusResponse() {
        return statusResponse;
    }

    public void setStatusResponse(StatusResponse statusResponse) {
        this.statusResponse = statusResponse;
    }

    protected ErrorResponse[] errorResponse;

    public ErrorResponse[] getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse[] errorResponse) {
        this.errorResponse = errorResponse;
    }

    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }
}
