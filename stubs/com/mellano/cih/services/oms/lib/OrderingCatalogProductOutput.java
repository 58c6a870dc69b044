// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import java.io.Serializable;

public class OrderingCatalogProductOutput implements Serializable {
    private OrderingCatalogPricing[] orderingCatalogPricings;
    private OrderingCatalogProduct[] orderingCatalogProducts;

    public void setOrderingCatalogPricings(OrderingCatalogPricing[] orderingCatalogPricings) {
        this.orderingCatalogPricings = orderingCatalogPricings;
    }

    public void setOrderingCatalogProducts(OrderingCatalogProduct[] orderingCatalogProducts) {
        this.orderingCatalogProducts = orderingCatalogProducts;
    }
}
