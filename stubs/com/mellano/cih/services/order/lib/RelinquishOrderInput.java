// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import java.io.Serializable;

public class RelinquishOrderInput implements Serializable {
    private OrderRef[] ordersRef;
    private SalesChannelRVT targetSalesChannel;

    public OrderRef[] getOrdersRef() {
        return ordersRef;
    }

    public SalesChannelRVT getTargetSalesChannel() {
        return targetSalesChannel;
    }

    public void setOrdersRef(OrderRef[] ordersRef) {
        this.ordersRef = ordersRef;
    }

    public void setTargetSalesChannel(SalesChannelRVT targetSalesChannel) {
        this.targetSalesChannel = targetSalesChannel;
    }
}
