// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import java.io.Serializable;

public class OrderOperationValidation implements Serializable {
    private boolean allowedForAll;
    private OrderOperationValidationData[] allowedOrders;
    private OrderOperationValidationData[] notAllowedOrders;
    private MessageSeverityRVT operationStatus;

    public boolean isAllowedForAll() {
        return allowedForAll;
    }

    public void setAllowedForAll(boolean allowedForAll) {
        this.allowedForAll = allowedForAll;
    }

    public void setAllowedOrders(OrderOperationValidationData[] allowedOrders) {
        this.allowedOrders = allowedOrders;
    }

    public void setNotAllowedOrders(OrderOperationValidationData[] notAllowedOrders) {
        this.notAllowedOrders = notAllowedOrders;
    }

    public void setOperationStatus(MessageSeverityRVT operationStatus) {
        this.operationStatus = operationStatus;
    }

    public OrderOperationValidationData[] getAllowedOrders() {
        return allowedOrders;
    }

    public OrderOperationValidationData[] getNotAllowedOrders() {
        return notAllowedOrders;
    }

    public MessageSeverityRVT getOperationStatus() {
        return operationStatus;
    }
}
