// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class ValidateCancelOrderOutput extends ValidateBaseOrderOutput implements Serializable {
    private ValidateOrderData[] allowedOrders;
    private ValidateOrderData[] notAllowedOrders;

    public ValidateOrderData[] getAllowedOrders() {
        return allowedOrders;
    }

    public void setAllowedOrders(ValidateOrderData[] allowedOrders) {
        this.allowedOrders = allowedOrders;
    }

    public void setNotAllowedOrders(ValidateOrderData[] notAllowedOrders) {
        this.notAllowedOrders = notAllowedOrders;
    }
}
