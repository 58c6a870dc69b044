// Stand-in for the service interface library (outside code, not available): reference value (code and decode)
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
