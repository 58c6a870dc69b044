// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.catalog.description;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class OrderingCatalogProductDescriptionRVT extends OrderingRVT {
    public OrderingCatalogProductDescriptionRVT() {
    }

    public OrderingCatalogProductDescriptionRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogProductDescriptionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
