// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionSummary;
import java.io.Serializable;

public class ReplaceOfferOrderActionsSummary implements Serializable {
    private OrderActionSummary[] orderActionSummary;

    public OrderActionSummary[] getOrderActionSummary() {
        return orderActionSummary;
    }

    public void setOrderActionSummary(OrderActionSummary[] orderActionSummary) {
        this.orderActionSummary = orderActionSummary;
    }
}
