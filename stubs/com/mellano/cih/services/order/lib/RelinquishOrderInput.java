// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class RelinquishOrderInput implements Serializable {
    private OrderRef[] ordersRef;
    private String targetSalesChannel;

    public OrderRef[] getOrdersRef() {
        return ordersRef;
    }

    public String getTargetSalesChannel() {
        return targetSalesChannel;
    }
}
