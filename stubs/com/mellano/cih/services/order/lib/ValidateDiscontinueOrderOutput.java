// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class ValidateDiscontinueOrderOutput extends ValidateBaseOrderOutput implements Serializable {
    private ValidateDiscontinueOrderData[] allowedOrders;
    private ValidateDiscontinueOrderData[] notAllowedOrders;

    public void setAllowedOrders(ValidateDiscontinueOrderData[] allowedOrders) {
        this.allowedOrders = allowedOrders;
    }

    public void setNotAllowedOrders(ValidateDiscontinueOrderData[] notAllowedOrders) {
        this.notAllowedOrders = notAllowedOrders;
    }
}
