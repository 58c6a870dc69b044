// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt;

public class OrderingCatalogAttributeNameRVT extends OrderingRVT {
    public OrderingCatalogAttributeNameRVT() {
    }

    public OrderingCatalogAttributeNameRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogAttributeNameRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
