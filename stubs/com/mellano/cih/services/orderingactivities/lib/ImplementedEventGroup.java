// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogEventGroup;
import java.io.Serializable;

public class ImplementedEventGroup implements Serializable {
    private OrderingCatalogEventGroup catalogEventGroup;
    private ImplementedDistributionChannel distributionChannel;
    private boolean enabledForDistribution;

    public OrderingCatalogEventGroup getCatalogEventGroup() {
        return catalogEventGroup;
    }

    public void setCatalogEventGroup(OrderingCatalogEventGroup catalogEventGroup) {
        this.catalogEventGroup = catalogEventGroup;
    }

    public ImplementedDistributionChannel getDistributionChannel() {
        return distributionChannel;
    }

    public void setDistributionChannel(ImplementedDistributionChannel distributionChannel) {
        this.distributionChannel = distributionChannel;
    }

    public boolean isEnabledForDistribution() {
        return enabledForDistribution;
    }

    public void setEnabledForDistribution(boolean enabledForDistribution) {
        this.enabledForDistribution = enabledForDistribution;
    }
}
