// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class AssignedProductSubStatusRVT extends OrderingDomainBasicRVT {
    public AssignedProductSubStatusRVT() {
    }

    public AssignedProductSubStatusRVT(String valueAsString) {
        super(valueAsString);
    }

    public AssignedProductSubStatusRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
