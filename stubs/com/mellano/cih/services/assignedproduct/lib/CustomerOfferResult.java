// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductIdentifier;
import java.io.Serializable;

public class CustomerOfferResult implements Serializable {
    private OrderingCatalogOfferID catalogOfferID;
    private OrderingCatalogProductIdentifier[] includedProducts;
    private boolean ownedByCustomer;

    public void setCatalogOfferID(OrderingCatalogOfferID catalogOfferID) {
        this.catalogOfferID = catalogOfferID;
    }

    public void setIncludedProducts(OrderingCatalogProductIdentifier[] includedProducts) {
        this.includedProducts = includedProducts;
    }

    public void setOwnedByCustomer(boolean ownedByCustomer) {
        this.ownedByCustomer = ownedByCustomer;
    }
}
