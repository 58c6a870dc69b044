// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.rvt.PaymentCategory;
import com.mellano.cih.services.customeraccount.lib.DistributionChannelId;
import java.io.Serializable;

public class ImplementedDistributionChannel implements Serializable {
    private String billingArrangmentAlias;
    private DistributionChannelId distributionChannelID;
    private PaymentCategory paymentCategory;

    public String getBillingArrangmentAlias() {
        return billingArrangmentAlias;
    }

    public void setBillingArrangmentAlias(String billingArrangmentAlias) {
        this.billingArrangmentAlias = billingArrangmentAlias;
    }

    public DistributionChannelId getDistributionChannelID() {
        return distributionChannelID;
    }

    public void setDistributionChannelID(DistributionChannelId distributionChannelID) {
        this.distributionChannelID = distributionChannelID;
    }

    public PaymentCategory getPaymentCategory() {
        return paymentCategory;
    }

    public void setPaymentCategory(PaymentCategory paymentCategory) {
        this.paymentCategory = paymentCategory;
    }
}
