// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogOfferRef implements Serializable {
    private OrderingCatalogOfferID catalogOfferID;

    public OrderingCatalogOfferID getCatalogOfferID() {
        return catalogOfferID;
    }

    public void setCatalogOfferID(OrderingCatalogOfferID catalogOfferID) {
        this.catalogOfferID = catalogOfferID;
    }
}
