// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class CatalogEntityTypeRVT extends OrderingDomainBasicRVT {
    public CatalogEntityTypeRVT() {
    }

    public CatalogEntityTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public CatalogEntityTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
