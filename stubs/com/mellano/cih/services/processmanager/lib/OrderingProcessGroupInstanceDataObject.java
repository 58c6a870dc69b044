// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.order.lib.OrderHeader;

public class OrderingProcessGroupInstanceDataObject extends DataObject {
    private OrderHeader orderHeader;

    public OrderHeader getOrderHeader() {
        return orderHeader;
    }

    public void setOrderHeader(OrderHeader orderHeader) {
        this.orderHeader = orderHeader;
    }
}
