// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class TakeOverOrderOutput implements Serializable {
    private OrderOperationValidation orderOperationValidation;

    public void setOrderOperationValidation(OrderOperationValidation orderOperationValidation) {
        this.orderOperationValidation = orderOperationValidation;
    }

    public OrderOperationValidation getOrderOperationValidation() {
        return orderOperationValidation;
    }
}
