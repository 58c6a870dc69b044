// Stand-in for the service interface library (outside code, not available): reference value (code and decode)
package com.mellano.cih.services.oms.rvt;

public class OrderingCatalogAttributeDataTypeRVT extends OrderingRVT {
    public OrderingCatalogAttributeDataTypeRVT() {
    }

    public OrderingCatalogAttributeDataTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogAttributeDataTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
