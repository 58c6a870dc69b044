// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class OrderActionReasonFreeText implements Serializable {
    private String orderActionReasonFreeText;

    public String getOrderActionReasonFreeText() {
        return orderActionReasonFreeText;
    }

    public void setOrderActionReasonFreeText(String orderActionReasonFreeText) {
        this.orderActionReasonFreeText = orderActionReasonFreeText;
    }
}
