// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class RetrieveNotesForOrderingEntityInput implements Serializable {
    private OrderingEntity[] orderingEntityList;

    public OrderingEntity[] getOrderingEntityList() {
        return orderingEntityList;
    }

    public void setOrderingEntityList(OrderingEntity[] orderingEntityList) {
        this.orderingEntityList = orderingEntityList;
    }
}
