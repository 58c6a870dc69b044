// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt;

public class OrderingCatalogAttributeDataTypeRVT extends OrderingRVT {
    private String domainName;

    public OrderingCatalogAttributeDataTypeRVT() {
    }

    public OrderingCatalogAttributeDataTypeRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogAttributeDataTypeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }

    public OrderingCatalogAttributeDataTypeRVT(String domainName, String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
        this.domainName = domainName;
    }
}
