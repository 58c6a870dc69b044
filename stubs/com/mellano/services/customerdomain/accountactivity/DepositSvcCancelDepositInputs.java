// Stand-in for the maker's shared service library (outside code, not available): the DepositSvcCancelDepositInputs type; it keeps the values it is given.
package com.mellano.services.customerdomain.accountactivity;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.DepositReasonLevel2;
import com.mellano.services.common.ApplicationContext;

public class DepositSvcCancelDepositInputs extends OperationInputs {
    protected String[] depositId;

    public String[] getDepositId() {
        return depositId;
    }

    public void setDepositId(String[] depositId) {
        this.depositId = depositId;
    }

    protected DepositReasonLevel2[] cancelReason;

    public DepositReasonLevel2[] getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(DepositReasonLevel2[] cancelReason) {
        this.cancelReason = cancelReason;
    }

    protected ApplicationContext appCtx;

    public ApplicationContext getAppCtx() {
        return appCtx;
    }

    public void setAppCtx(ApplicationContext appCtx) {
        this.appCtx = appCtx;
    }

    protected String[] notes;

    public String[] getNotes() {
        return notes;
    }

    public void setNotes(String[] notes) {
        this.notes = notes;
    }
}
