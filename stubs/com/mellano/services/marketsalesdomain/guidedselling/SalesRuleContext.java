// Stand-in for the maker's shared service library (outside code, not available): the SalesRuleContext type; it keeps the values it is given.
package com.mellano.services.marketsalesdomain.guidedselling;

import com.mellano.informationmodel.customerdomain.customer.Customer;
import java.io.Serializable;

public class SalesRuleContext implements Serializable {
    protected Customer customerProfile;

    public Customer getCustomerProfile() {
        return customerProfile;
    }

    public void setCustomerProfile(Customer customerProfile) {
        this.customerProfile = customerProfile;
    }
}
