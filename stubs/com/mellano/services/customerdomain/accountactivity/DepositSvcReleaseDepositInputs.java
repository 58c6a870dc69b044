// Stand-in for the maker's shared service library (outside code, not available): the DepositSvcReleaseDepositInputs type; it keeps the values it is given.
package com.mellano.services.customerdomain.accountactivity;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.Deposit;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.Refund;
import com.mellano.services.common.ApplicationContext;

public class DepositSvcReleaseDepositInputs extends OperationInputs {
    protected Deposit[] deposits;

    public Deposit[] getDeposits() {
        return deposits;
    }

    public void setDeposits(Deposit[] deposits) {
        this.deposits = deposits;
    }

    protected ApplicationContext appCtx;

    public ApplicationContext getAppCtx() {
        return appCtx;
    }

    public void setAppCtx(ApplicationContext appCtx) {
        this.appCtx = appCtx;
    }

    protected Refund[] refundDetails;

    public Refund[] getRefundDetails() {
        return refundDetails;
    }

    public void setRefundDetails(Refund[] refundDetails) {
        this.refundDetails = refundDetails;
    }
}
