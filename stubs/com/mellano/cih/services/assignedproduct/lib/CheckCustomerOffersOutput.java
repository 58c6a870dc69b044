// Stand-in for the service interface library (outside code, not available): output of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class CheckCustomerOffersOutput implements Serializable {
    private CustomerOfferResult[] customerOfferResult;

    public void setCustomerOfferResult(CustomerOfferResult[] customerOfferResult) {
        this.customerOfferResult = customerOfferResult;
    }
}
