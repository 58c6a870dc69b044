// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.ValidateOrderActionData;
import java.io.Serializable;

public class ValidateOrderData extends ValidateBaseOrderData implements Serializable {
    private boolean allowed;
    private boolean cancelProcessRequired;
    private ValidateOrderActionData[] orderActions;

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isCancelProcessRequired() {
        return cancelProcessRequired;
    }

    public void setCancelProcessRequired(boolean cancelProcessRequired) {
        this.cancelProcessRequired = cancelProcessRequired;
    }

    public void setOrderActions(ValidateOrderActionData[] orderActions) {
        this.orderActions = orderActions;
    }

    public ValidateOrderActionData[] getOrderActions() {
        return orderActions;
    }

    public boolean isAllowed() {
        return allowed;
    }
}
