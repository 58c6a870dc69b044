// Stand-in for the service interface library (outside code, not available): order datatype
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class ValidateDiscontinueOrderData implements Serializable {
    private boolean allowed;

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
