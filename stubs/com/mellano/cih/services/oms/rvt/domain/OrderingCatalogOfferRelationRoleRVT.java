// Stand-in for the service interface library (outside code, not available): reference value, a code with its display text
package com.mellano.cih.services.oms.rvt.domain;

public class OrderingCatalogOfferRelationRoleRVT extends OrderingDomainBasicRVT {
    public OrderingCatalogOfferRelationRoleRVT() {
    }

    public OrderingCatalogOfferRelationRoleRVT(String valueAsString) {
        super(valueAsString);
    }

    public OrderingCatalogOfferRelationRoleRVT(String valueAsString, String localizedValue) {
        super(valueAsString, localizedValue);
    }
}
