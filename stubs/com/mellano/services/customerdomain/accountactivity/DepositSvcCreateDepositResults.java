// Stand-in for the maker's shared service library (outside code, not available): the DepositSvcCreateDepositResults type; it keeps the values it is given.
package com.mellano.services.customerdomain.accountactivity;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.Deposit;

public class DepositSvcCreateDepositResults implements OperationResults {
    protected Deposit[] returnedDeposit;

    public Deposit[] getReturnedDeposit() {
        return returnedDeposit;
    }

    public void setReturnedDeposit(Deposit[] returnedDeposit) {
        this.returnedDeposit = returnedDeposit;
    }
}
