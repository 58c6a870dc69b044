// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ValidationTypeRVT extends OrderingDomainBasicRVT {
    public ValidationTypeRVT() {
    }

    public ValidationTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public ValidationTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
