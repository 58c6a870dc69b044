// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class FulfillmentStatusRVT extends OrderingDomainBasicRVT {
    public FulfillmentStatusRVT() {
    }

    public FulfillmentStatusRVT(String valueAsString) {
        super(valueAsString);
    }

    public FulfillmentStatusRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
