// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class DerivedStatusRVT extends OrderingDomainBasicRVT {
    public DerivedStatusRVT() {
    }

    public DerivedStatusRVT(String valueAsString) {
        super(valueAsString);
    }

    public DerivedStatusRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
