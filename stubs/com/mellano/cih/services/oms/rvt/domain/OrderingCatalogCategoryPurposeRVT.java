// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderingCatalogCategoryPurposeRVT extends OrderingDomainBasicRVT {
    public OrderingCatalogCategoryPurposeRVT() {
    }

    public OrderingCatalogCategoryPurposeRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogCategoryPurposeRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
