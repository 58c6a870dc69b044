// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.catalog.description;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class OrderingCatalogEventGroupDescriptionRVT extends OrderingRVT {
    public OrderingCatalogEventGroupDescriptionRVT() {
    }

    public OrderingCatalogEventGroupDescriptionRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogEventGroupDescriptionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
