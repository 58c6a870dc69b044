// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.catalog.description;

import com.mellano.cih.services.oms.rvt.OrderingRVT;

public class OrderingCatalogOfferRelationDescriptionRVT extends OrderingRVT {
    public OrderingCatalogOfferRelationDescriptionRVT() {
    }

    public OrderingCatalogOfferRelationDescriptionRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogOfferRelationDescriptionRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
