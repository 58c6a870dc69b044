// Stand-in for the service interface library (outside code, not available): identifier of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class OrderActionID extends EntityIDBase {
    private String orderActionID;

    public String getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(String orderActionID) {
        this.orderActionID = orderActionID;
    }
}
