// Stand-in for the service interface library (outside code, not available): identifier of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class OrderID extends EntityIDBase {
    public String getOrderID() {
        return getMasterId();
    }

    public void setOrderID(String orderID) {
        setMasterId(orderID);
    }
}
