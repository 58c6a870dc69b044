// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ProductTypeRVT extends OrderingDomainBasicRVT {
    public ProductTypeRVT() {
    }

    public ProductTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public ProductTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
