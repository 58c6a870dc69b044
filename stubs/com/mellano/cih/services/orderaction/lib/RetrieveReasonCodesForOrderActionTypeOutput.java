// Stand-in for the service interface library (outside code, not available): output of the order action services
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class RetrieveReasonCodesForOrderActionTypeOutput implements Serializable {
    private OrderActionReasonList[] orderActionReasonList;

    public void setOrderActionReasonList(OrderActionReasonList[] orderActionReasonList) {
        this.orderActionReasonList = orderActionReasonList;
    }
}
