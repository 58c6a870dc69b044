// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogOfferRelation implements Serializable {
    private OrderingCatalogOfferRelationDetails relationDetails;
    private OrderingCatalogOfferRelationID relationID;

    public OrderingCatalogOfferRelationDetails getRelationDetails() {
        return relationDetails;
    }

    public void setRelationDetails(OrderingCatalogOfferRelationDetails relationDetails) {
        this.relationDetails = relationDetails;
    }

    public void setRelationID(OrderingCatalogOfferRelationID relationID) {
        this.relationID = relationID;
    }
}
