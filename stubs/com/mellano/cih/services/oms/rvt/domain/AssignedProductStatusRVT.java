// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class AssignedProductStatusRVT extends OrderingDomainBasicRVT {
    public AssignedProductStatusRVT() {
    }

    public AssignedProductStatusRVT(String valueAsString) {
        super(valueAsString);
    }

    public AssignedProductStatusRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
