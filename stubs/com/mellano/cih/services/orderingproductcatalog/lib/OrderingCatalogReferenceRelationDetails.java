// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogReferenceRelationDetails implements Serializable {
    private String description;
    private String name;
    private OrderingCatalogReferencedProduct[] referencedProducts;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReferencedProducts(OrderingCatalogReferencedProduct[] referencedProducts) {
        this.referencedProducts = referencedProducts;
    }
}
