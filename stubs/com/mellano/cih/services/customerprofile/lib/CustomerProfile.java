// Stand-in for the service interface library (outside code, not available): datatype of the customer profile services
package com.mellano.cih.services.customerprofile.lib;

import java.io.Serializable;

public class CustomerProfile implements Serializable {
    private CustomerProfileRef customerProfileRef;

    public CustomerProfileRef getCustomerProfileRef() {
        return customerProfileRef;
    }

    public void setCustomerProfileRef(CustomerProfileRef customerProfileRef) {
        this.customerProfileRef = customerProfileRef;
    }
}
