// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionData;

public class ChangeOwnershipSDO extends BaseSDO {
    private OrderActionData[] orderActionData;

    public OrderActionData[] getOrderActionData() {
        return orderActionData;
    }

    public void setOrderActionData(OrderActionData[] orderActionData) {
        this.orderActionData = orderActionData;
    }
}
