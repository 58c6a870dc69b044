// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogOffer implements Serializable {
    private OrderingCatalogOfferDetails catalogOfferDetails;
    private OrderingCatalogOfferID catalogOfferID;

    public OrderingCatalogOfferDetails getCatalogOfferDetails() {
        return catalogOfferDetails;
    }

    public void setCatalogOfferDetails(OrderingCatalogOfferDetails catalogOfferDetails) {
        this.catalogOfferDetails = catalogOfferDetails;
    }

    public OrderingCatalogOfferID getCatalogOfferID() {
        return catalogOfferID;
    }

    public void setCatalogOfferID(OrderingCatalogOfferID catalogOfferID) {
        this.catalogOfferID = catalogOfferID;
    }
}
