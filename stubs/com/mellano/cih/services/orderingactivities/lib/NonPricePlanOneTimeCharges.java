// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class NonPricePlanOneTimeCharges implements Serializable {
    private ImplementedDistributionChannel distributionChannel;
    private double taxTotalCharges;
    private double totalCharges;

    public ImplementedDistributionChannel getDistributionChannel() {
        return distributionChannel;
    }

    public void setDistributionChannel(ImplementedDistributionChannel distributionChannel) {
        this.distributionChannel = distributionChannel;
    }

    public void setTaxTotalCharges(double taxTotalCharges) {
        this.taxTotalCharges = taxTotalCharges;
    }

    public void setTotalCharges(double totalCharges) {
        this.totalCharges = totalCharges;
    }
}
