// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogProductRef implements Serializable {
    private OrderingCatalogProductID catalogProductID;

    public OrderingCatalogProductID getCatalogProductID() {
        return catalogProductID;
    }

    public void setCatalogProductID(OrderingCatalogProductID catalogProductID) {
        this.catalogProductID = catalogProductID;
    }
}
