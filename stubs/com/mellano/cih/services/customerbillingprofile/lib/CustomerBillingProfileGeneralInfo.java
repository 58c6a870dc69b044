// Stand-in for the service interface library (outside code, not available): datatype of the customer billing profile services
package com.mellano.cih.services.customerbillingprofile.lib;

import java.io.Serializable;

public class CustomerBillingProfileGeneralInfo implements Serializable {
    private BusinessEntityRef businessEntityRef;

    public BusinessEntityRef getBusinessEntityRef() {
        return businessEntityRef;
    }

    public void setBusinessEntityRef(BusinessEntityRef businessEntityRef) {
        this.businessEntityRef = businessEntityRef;
    }
}
