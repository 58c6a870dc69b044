// Stand-in for the service interface library (outside code, not available): output of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class CategoriesByCatalogItemsOutput implements Serializable {
    private OrderingCatalogCategory[] catalogCategories;

    public void setCatalogCategories(OrderingCatalogCategory[] catalogCategories) {
        this.catalogCategories = catalogCategories;
    }
}
