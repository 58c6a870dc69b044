// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

public class DistributionSDO extends BaseSDO {
    private OrderActionDistribution[] orderActionsDistribution;

    public OrderActionDistribution[] getOrderActionsDistribution() {
        return orderActionsDistribution;
    }

    public void setOrderActionsDistribution(OrderActionDistribution[] orderActionsDistribution) {
        this.orderActionsDistribution = orderActionsDistribution;
    }
}
