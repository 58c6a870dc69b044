// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class ProductQuantity implements Serializable {
    private OrderingCatalogProduct orderingCP;
    private int quantity;

    public void setOrderingCP(OrderingCatalogProduct orderingCP) {
        this.orderingCP = orderingCP;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public OrderingCatalogProduct getOrderingCP() {
        return orderingCP;
    }

    public int getQuantity() {
        return quantity;
    }
}
