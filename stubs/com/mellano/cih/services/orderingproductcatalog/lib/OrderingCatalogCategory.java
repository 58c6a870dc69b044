// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogCategory implements Serializable {
    private OrderingCatalogCategoryID catalogCategoryID;

    public OrderingCatalogCategoryID getCatalogCategoryID() {
        return catalogCategoryID;
    }

    public void setCatalogCategoryID(OrderingCatalogCategoryID catalogCategoryID) {
        this.catalogCategoryID = catalogCategoryID;
    }
}
