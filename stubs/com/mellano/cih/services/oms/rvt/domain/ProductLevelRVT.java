// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class ProductLevelRVT extends OrderingDomainBasicRVT {
    public ProductLevelRVT() {
    }

    public ProductLevelRVT(String valueAsString) {
        super(valueAsString);
    }

    public ProductLevelRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
