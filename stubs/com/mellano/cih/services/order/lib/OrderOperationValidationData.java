// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.orderaction.lib.OrderActionOperationValidationData;
import java.io.Serializable;

public class OrderOperationValidationData implements Serializable {
    private boolean locked;
    private Message message;
    private OrderActionOperationValidationData[] orderActions;
    private OrderHeader orderHeader;

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setOrderActions(OrderActionOperationValidationData[] orderActions) {
        this.orderActions = orderActions;
    }

    public OrderHeader getOrderHeader() {
        return orderHeader;
    }

    public void setOrderHeader(OrderHeader orderHeader) {
        this.orderHeader = orderHeader;
    }
}
