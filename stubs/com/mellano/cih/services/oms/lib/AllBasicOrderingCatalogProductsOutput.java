// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import java.io.Serializable;

public class AllBasicOrderingCatalogProductsOutput implements Serializable {
    private OrderingCatalogProduct[] orderingCatalogProducts;
    private OrderingCatalogRelation[] orderingCatalogRelations;

    public void setOrderingCatalogProducts(OrderingCatalogProduct[] orderingCatalogProducts) {
        this.orderingCatalogProducts = orderingCatalogProducts;
    }

    public void setOrderingCatalogRelations(OrderingCatalogRelation[] orderingCatalogRelations) {
        this.orderingCatalogRelations = orderingCatalogRelations;
    }

    public OrderingCatalogProduct[] getOrderingCatalogProducts() {
        return orderingCatalogProducts;
    }

    public OrderingCatalogRelation[] getOrderingCatalogRelations() {
        return orderingCatalogRelations;
    }
}
