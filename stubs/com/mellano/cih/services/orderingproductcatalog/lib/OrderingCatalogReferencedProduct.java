// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogReferencedProduct implements Serializable {
    private OrderingCatalogProductID catalogProductID;
    private OrderingCatalogOfferID[] relevantCatalogOfferIDs;
    private OrderingCatalogProductID[] relevantTopLevelCatalogProductIDs;

    public void setCatalogProductID(OrderingCatalogProductID catalogProductID) {
        this.catalogProductID = catalogProductID;
    }

    public void setRelevantCatalogOfferIDs(OrderingCatalogOfferID[] relevantCatalogOfferIDs) {
        this.relevantCatalogOfferIDs = relevantCatalogOfferIDs;
    }

    public void setRelevantTopLevelCatalogProductIDs(OrderingCatalogProductID[] relevantTopLevelCatalogProductIDs) {
        this.relevantTopLevelCatalogProductIDs = relevantTopLevelCatalogProductIDs;
    }
}
