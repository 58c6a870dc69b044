// Stand-in for the service interface library (outside code, not available): input of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import java.io.Serializable;

public class RetrieveReasonCodesForOrderActionTypeInput implements Serializable {
    private OrderActionTypeRVT[] orderActionType;

    public OrderActionTypeRVT[] getOrderActionType() {
        return orderActionType;
    }

    public OrderActionTypeRVT getOrderActionType(int i) {
        return orderActionType[i];
    }

    public void setOrderActionType(OrderActionTypeRVT[] orderActionType) {
        this.orderActionType = orderActionType;
    }
}
