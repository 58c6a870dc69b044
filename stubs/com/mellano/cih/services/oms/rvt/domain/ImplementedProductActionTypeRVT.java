// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ImplementedProductActionTypeRVT extends OrderingDomainBasicRVT {
    public ImplementedProductActionTypeRVT() {
    }

    public ImplementedProductActionTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public ImplementedProductActionTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
