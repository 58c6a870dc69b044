// Stand-in for the service interface library (outside code, not available): order datatype
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class ValidateOrderData implements Serializable {
    private boolean allowed;
    private boolean cancelProcessRequired;

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isCancelProcessRequired() {
        return cancelProcessRequired;
    }

    public void setCancelProcessRequired(boolean cancelProcessRequired) {
        this.cancelProcessRequired = cancelProcessRequired;
    }
}
