// Stand-in for the service interface library (outside code, not available): input of a order service
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionGroupData;
import java.io.Serializable;

public class DiscontinueOrderInput implements Serializable {
    private CancelOfferData[] offers;
    private CancelOrderActionGroupData[] orderActionGroups;
    private CancelOrderActionData[] orderActions;
    private CancelOrderData[] orders;

    public CancelOfferData[] getOffers() {
        return offers;
    }

    public CancelOrderActionGroupData[] getOrderActionGroups() {
        return orderActionGroups;
    }

    public CancelOrderActionData[] getOrderActions() {
        return orderActions;
    }

    public CancelOrderData[] getOrders() {
        return orders;
    }
}
