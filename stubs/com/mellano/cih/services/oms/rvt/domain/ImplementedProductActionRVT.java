// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ImplementedProductActionRVT extends OrderingDomainBasicRVT {
    public ImplementedProductActionRVT() {
    }

    public ImplementedProductActionRVT(String valueAsString) {
        super(valueAsString);
    }

    public ImplementedProductActionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
