// Stand-in for the service interface library (outside code, not available): datatype of the customer profile services
package com.mellano.cih.services.customerprofile.lib;

import java.io.Serializable;

public class CustomerProfileRef implements Serializable {
    private CustomerProfileID customerProfileID;

    public CustomerProfileID getCustomerProfileID() {
        return customerProfileID;
    }

    public void setCustomerProfileID(CustomerProfileID customerProfileID) {
        this.customerProfileID = customerProfileID;
    }
}
