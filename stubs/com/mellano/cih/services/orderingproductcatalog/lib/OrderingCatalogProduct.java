// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogProduct implements Serializable, Cloneable {
    private OrderingCatalogProductDetails catalogProductDetails;
    private OrderingCatalogProductID catalogProductID;

    public OrderingCatalogProductDetails getCatalogProductDetails() {
        return catalogProductDetails;
    }

    public void setCatalogProductDetails(OrderingCatalogProductDetails catalogProductDetails) {
        this.catalogProductDetails = catalogProductDetails;
    }

    public OrderingCatalogProductID getCatalogProductID() {
        return catalogProductID;
    }

    public void setCatalogProductID(OrderingCatalogProductID catalogProductID) {
        this.catalogProductID = catalogProductID;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
