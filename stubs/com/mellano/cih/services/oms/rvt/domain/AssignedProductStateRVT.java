// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class AssignedProductStateRVT extends OrderingDomainBasicRVT {
    public AssignedProductStateRVT() {
    }

    public AssignedProductStateRVT(String valueAsString) {
        super(valueAsString);
    }

    public AssignedProductStateRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
