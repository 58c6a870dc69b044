// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.DiscontinueOrderActionData;
import com.mellano.cih.services.orderaction.lib.DiscontinueOrderActionGroupData;
import java.io.Serializable;

public class DiscontinueOrderInput extends CancelOrderBaseInput implements Serializable {
    private DiscontinueOfferData[] offers;
    private DiscontinueOrderActionGroupData[] orderActionGroups;
    private DiscontinueOrderActionData[] orderActions;
    private DiscontinueOrderData[] orders;

    public DiscontinueOfferData[] getOffers() {
        return offers;
    }

    public void setOffers(DiscontinueOfferData[] offers) {
        this.offers = offers;
    }

    public DiscontinueOrderActionGroupData[] getOrderActionGroups() {
        return orderActionGroups;
    }

    public void setOrderActionGroups(DiscontinueOrderActionGroupData[] orderActionGroups) {
        this.orderActionGroups = orderActionGroups;
    }

    public DiscontinueOrderActionData[] getOrderActions() {
        return orderActions;
    }

    public void setOrderActions(DiscontinueOrderActionData[] orderActions) {
        this.orderActions = orderActions;
    }

    public DiscontinueOrderData[] getOrders() {
        return orders;
    }

    public void setOrders(DiscontinueOrderData[] orders) {
        this.orders = orders;
    }
}
