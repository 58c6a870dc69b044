// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import java.io.Serializable;

public class GetCustomerDetailsOutput implements Serializable {
    private CustomerProfile customerProfile;

    public void setCustomerProfile(CustomerProfile customerProfile) {
        this.customerProfile = customerProfile;
    }
}
