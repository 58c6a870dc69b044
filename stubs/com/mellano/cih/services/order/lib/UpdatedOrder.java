// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import java.io.Serializable;

public class UpdatedOrder implements Serializable {
    private OrderHeader order;
    private OrderActionHeader[] orderActions;

    public void setOrder(OrderHeader order) {
        this.order = order;
    }

    public void setOrderActions(OrderActionHeader[] orderActions) {
        this.orderActions = orderActions;
    }
}
