// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.ValidateDiscontinueOrderActionData;
import java.io.Serializable;

public class ValidateDiscontinueOrderData extends ValidateBaseOrderData implements Serializable {
    private boolean allowed;
    private ValidateDiscontinueOrderActionData[] orderActions;

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public void setOrderActions(ValidateDiscontinueOrderActionData[] orderActions) {
        this.orderActions = orderActions;
    }
}
