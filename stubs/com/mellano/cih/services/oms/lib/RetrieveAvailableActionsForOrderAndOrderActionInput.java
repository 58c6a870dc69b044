// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import java.io.Serializable;

public class RetrieveAvailableActionsForOrderAndOrderActionInput implements Serializable {
    private OrderActionRef[] orderActionRef;
    private OrderRef[] orderRef;

    public OrderActionRef[] getOrderActionRef() {
        return orderActionRef;
    }

    public OrderRef[] getOrderRef() {
        return orderRef;
    }

    public void setOrderActionRef(OrderActionRef[] orderActionRef) {
        this.orderActionRef = orderActionRef;
    }

    public void setOrderRef(OrderRef[] orderRef) {
        this.orderRef = orderRef;
    }
}
