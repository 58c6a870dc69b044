// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogReferenceRelation implements Serializable {
    private OrderingCatalogReferenceRelationDetails catalogReferenceRelationDetails;

    public OrderingCatalogReferenceRelationDetails getCatalogReferenceRelationDetails() {
        return catalogReferenceRelationDetails;
    }

    public void setCatalogReferenceRelationDetails(OrderingCatalogReferenceRelationDetails catalogReferenceRelationDetails) {
        this.catalogReferenceRelationDetails = catalogReferenceRelationDetails;
    }
}
