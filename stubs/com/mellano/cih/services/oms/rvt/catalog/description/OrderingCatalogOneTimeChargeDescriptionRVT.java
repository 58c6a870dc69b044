// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.catalog.description;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class OrderingCatalogOneTimeChargeDescriptionRVT extends OrderingRVT {
    public OrderingCatalogOneTimeChargeDescriptionRVT() {
    }

    public OrderingCatalogOneTimeChargeDescriptionRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogOneTimeChargeDescriptionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
