// Stand-in for the service interface library (outside code, not available): datatype of the customer profile services
package com.mellano.cih.services.customerprofile.lib;

import java.io.Serializable;

public class CustomerProfileHeader implements Serializable {
    private String customerName;
    private CustomerProfileID customerProfileID;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public CustomerProfileID getCustomerProfileID() {
        return customerProfileID;
    }

    public void setCustomerProfileID(CustomerProfileID customerProfileID) {
        this.customerProfileID = customerProfileID;
    }
}
