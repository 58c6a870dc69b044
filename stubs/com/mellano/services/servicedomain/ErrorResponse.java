// Stand-in for the maker's shared service library (outside code, not available): the ErrorResponse type; it keeps the values it is given.
package com.mellano.services.servicedomain;

import java.io.Serializable;

public class ErrorResponse implements Serializable {
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    protected String additionalDetails;

    public String getAdditionalDetails() {
        return additionalDetails;
    }

    public void setAdditionalDetails(String additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    protected String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
