// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.catalog.description;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class OrderingCatalogPricingReferenceDescriptionRVT extends OrderingRVT {
    public OrderingCatalogPricingReferenceDescriptionRVT() {
    }

    public OrderingCatalogPricingReferenceDescriptionRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogPricingReferenceDescriptionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
