// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ProductActionRVT extends OrderingDomainBasicRVT {
    public ProductActionRVT() {
    }

    public ProductActionRVT(String valueAsString) {
        super(valueAsString);
    }

    public ProductActionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
