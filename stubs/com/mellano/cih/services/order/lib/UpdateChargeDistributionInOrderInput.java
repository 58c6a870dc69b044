// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderingactivities.lib.OrderActionDistribution;
import java.io.Serializable;

public class UpdateChargeDistributionInOrderInput implements Serializable {
    private OrderActionDistribution[] orderActionsDistributions;
    private String orderID;

    public OrderActionDistribution[] getOrderActionsDistributions() {
        return orderActionsDistributions;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderActionsDistributions(OrderActionDistribution[] orderActionsDistributions) {
        this.orderActionsDistributions = orderActionsDistributions;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
