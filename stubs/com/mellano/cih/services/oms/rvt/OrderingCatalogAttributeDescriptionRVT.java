// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt;

public class OrderingCatalogAttributeDescriptionRVT extends OrderingRVT {
    public OrderingCatalogAttributeDescriptionRVT() {
    }

    public OrderingCatalogAttributeDescriptionRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogAttributeDescriptionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
