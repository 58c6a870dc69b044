// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderingactivities.lib.OrderActionDistribution;
import java.io.Serializable;

public class RetrieveChargeDistributionInOrderOutput implements Serializable {
    private OrderActionDistribution[] orderActionsDistribution;

    public void setOrderActionsDistribution(OrderActionDistribution[] orderActionsDistribution) {
        this.orderActionsDistribution = orderActionsDistribution;
    }
}
