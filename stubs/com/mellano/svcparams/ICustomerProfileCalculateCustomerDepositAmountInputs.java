// Stand-in for the maker's shared service parameter library (outside code, not available): the ICustomerProfileCalculateCustomerDepositAmountInputs type; it keeps the values it is given.
package com.mellano.svcparams;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.services.customerdomain.profile.lib.CalculateDepositParameter;

public class ICustomerProfileCalculateCustomerDepositAmountInputs extends OperationInputs {
    protected String customerID;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    protected ApplicationContext applicationContext;

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    protected CalculateDepositParameter options;

    public CalculateDepositParameter getOptions() {
        return options;
    }

    public void setOptions(CalculateDepositParameter options) {
        this.options = options;
    }
}
