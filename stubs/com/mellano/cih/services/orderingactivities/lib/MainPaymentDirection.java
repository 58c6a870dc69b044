// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.rvt.PaymentCategory;
import com.mellano.cih.services.customeraccount.lib.PostPaidChannelID;
import com.mellano.cih.services.customeraccount.lib.PrepaidAccountID;
import java.io.Serializable;

public class MainPaymentDirection implements Serializable {
    private String billingArrangmentAlias;
    private PostPaidChannelID mainPostPaidChannelID;
    private PrepaidAccountID mainPrepaidAccountID;
    private PaymentCategory paymentCategory;

    public void setBillingArrangmentAlias(String billingArrangmentAlias) {
        this.billingArrangmentAlias = billingArrangmentAlias;
    }

    public void setMainPostPaidChannelID(PostPaidChannelID mainPostPaidChannelID) {
        this.mainPostPaidChannelID = mainPostPaidChannelID;
    }

    public void setMainPrepaidAccountID(PrepaidAccountID mainPrepaidAccountID) {
        this.mainPrepaidAccountID = mainPrepaidAccountID;
    }

    public void setPaymentCategory(PaymentCategory paymentCategory) {
        this.paymentCategory = paymentCategory;
    }
}
