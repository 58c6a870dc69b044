// Stand-in for the maker's shared service library (outside code, not available): the DepositSvcCreateDepositInputs type; it keeps the values it is given.
package com.mellano.services.customerdomain.accountactivity;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.Deposit;
import com.mellano.services.common.ApplicationContext;

public class DepositSvcCreateDepositInputs extends OperationInputs {
    protected Deposit[] newDeposit;

    public Deposit[] getNewDeposit() {
        return newDeposit;
    }

    public void setNewDeposit(Deposit[] newDeposit) {
        this.newDeposit = newDeposit;
    }

    protected ApplicationContext appCtx;

    public ApplicationContext getAppCtx() {
        return appCtx;
    }

    public void setAppCtx(ApplicationContext appCtx) {
        this.appCtx = appCtx;
    }

    protected DepositReturnMask returnMask;

    public DepositReturnMask getReturnMask() {
        return returnMask;
    }

    public void setReturnMask(DepositReturnMask returnMask) {
        this.returnMask = returnMask;
    }

    protected String[] customerBillSpecId;

    public String[] getCustomerBillSpecId() {
        return customerBillSpecId;
    }

    public void setCustomerBillSpecId(String[] customerBillSpecId) {
        this.customerBillSpecId = customerBillSpecId;
    }

    protected String[] customerId;

    public String[] getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String[] customerId) {
        this.customerId = customerId;
    }
}
