// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionGroupData;
import java.io.Serializable;

public class CancelOrderInput extends CancelOrderBaseInput implements Serializable {
    private CancelOfferData[] offersToCancel;
    private CancelOrderActionGroupData[] orderActionGroupsToCancel;
    private CancelOrderActionData[] orderActionsToCancel;
    private OrderingContext orderingContext;
    private CancelOrderData[] ordersToCancel;

    public CancelOfferData[] getOffersToCancel() {
        return offersToCancel;
    }

    public void setOffersToCancel(CancelOfferData[] offersToCancel) {
        this.offersToCancel = offersToCancel;
    }

    public CancelOrderActionGroupData[] getOrderActionGroupsToCancel() {
        return orderActionGroupsToCancel;
    }

    public void setOrderActionGroupsToCancel(CancelOrderActionGroupData[] orderActionGroupsToCancel) {
        this.orderActionGroupsToCancel = orderActionGroupsToCancel;
    }

    public CancelOrderActionData[] getOrderActionsToCancel() {
        return orderActionsToCancel;
    }

    public void setOrderActionsToCancel(CancelOrderActionData[] orderActionsToCancel) {
        this.orderActionsToCancel = orderActionsToCancel;
    }

    public OrderingContext getOrderingContext() {
        return orderingContext;
    }

    public CancelOrderData[] getOrdersToCancel() {
        return ordersToCancel;
    }

    public void setOrdersToCancel(CancelOrderData[] ordersToCancel) {
        this.ordersToCancel = ordersToCancel;
    }

    public void setOrderingContext(OrderingContext orderingContext) {
        this.orderingContext = orderingContext;
    }
}
