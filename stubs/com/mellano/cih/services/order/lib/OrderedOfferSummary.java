// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionSummary;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import java.io.Serializable;

public class OrderedOfferSummary implements Serializable {
    private ImplementedOffer implementedOffer;
    private OrderActionSummary[] orderActionSummary;

    public void setImplementedOffer(ImplementedOffer implementedOffer) {
        this.implementedOffer = implementedOffer;
    }

    public OrderActionSummary[] getOrderActionSummary() {
        return orderActionSummary;
    }

    public void setOrderActionSummary(OrderActionSummary[] orderActionSummary) {
        this.orderActionSummary = orderActionSummary;
    }
}
