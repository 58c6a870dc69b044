// Stand-in for the maker's shared service parameter library (outside code, not available): the ICustomerProfileCalculateCustomerDepositAmountResults type; it keeps the values it is given.
package com.mellano.svcparams;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.services.customerdomain.profile.lib.DepositAmount;

public class ICustomerProfileCalculateCustomerDepositAmountResults implements OperationResults {
    protected DepositAmount depositAmount;

    public DepositAmount getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(DepositAmount depositAmount) {
        this.depositAmount = depositAmount;
    }
}
