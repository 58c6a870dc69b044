// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.catalog.name;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class OrderingCatalogPricingReferenceNameRVT extends OrderingRVT {
    public OrderingCatalogPricingReferenceNameRVT() {
    }

    public OrderingCatalogPricingReferenceNameRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogPricingReferenceNameRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
