// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
