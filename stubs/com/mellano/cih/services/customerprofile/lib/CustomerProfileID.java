// Stand-in for the service interface library (outside code, not available): identifier of the customer profile services
package com.mellano.cih.services.customerprofile.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class CustomerProfileID extends EntityIDBase {
    public String getCustomerId() {
        return getMasterId();
    }

    public void setCustomerId(String customerId) {
        setMasterId(customerId);
    }
}
