// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import java.io.Serializable;

public class ReplaceOfferInput implements Serializable {
    private Order order;
    private OrderAction orderActionInfo;
    private ReplaceOffersData[] replaceOffersData;

    public Order getOrder() {
        return order;
    }

    public OrderAction getOrderActionInfo() {
        return orderActionInfo;
    }

    public ReplaceOffersData[] getReplaceOffersData() {
        return replaceOffersData;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderActionInfo(OrderAction orderActionInfo) {
        this.orderActionInfo = orderActionInfo;
    }

    public void setReplaceOffersData(ReplaceOffersData[] replaceOffersData) {
        this.replaceOffersData = replaceOffersData;
    }
}
