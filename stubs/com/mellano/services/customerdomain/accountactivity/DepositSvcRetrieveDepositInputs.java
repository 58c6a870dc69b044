// Stand-in for the maker's shared service library (outside code, not available): the DepositSvcRetrieveDepositInputs type; it keeps the values it is given.
package com.mellano.services.customerdomain.accountactivity;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.services.common.ApplicationContext;

public class DepositSvcRetrieveDepositInputs extends OperationInputs {
    protected String[] depositID;

    public String[] getDepositID() {
        return depositID;
    }

    public void setDepositID(String[] depositID) {
        this.depositID = depositID;
    }

    protected ApplicationContext appCtx;

    public ApplicationContext getAppCtx() {
        return appCtx;
    }

    public void setAppCtx(ApplicationContext appCtx) {
        this.appCtx = appCtx;
    }

    protected DepositReadMask readMask;

    public DepositReadMask getReadMask() {
        return readMask;
    }

    public void setReadMask(DepositReadMask readMask) {
        this.readMask = readMask;
    }
}
