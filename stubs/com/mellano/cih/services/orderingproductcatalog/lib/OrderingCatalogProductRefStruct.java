// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogProductRefStruct implements Serializable {
    private OrderingCatalogProductRef catalogProductRef;
    private int productQuantity;

    public OrderingCatalogProductRef getCatalogProductRef() {
        return catalogProductRef;
    }

    public void setCatalogProductRef(OrderingCatalogProductRef catalogProductRef) {
        this.catalogProductRef = catalogProductRef;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }
}
