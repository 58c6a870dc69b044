// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogPricing implements Serializable, Cloneable {
    private OrderingCatalogPricingDetails catalogPricingDetails;
    private OrderingCatalogPricingID catalogPricingID;

    public OrderingCatalogPricingDetails getCatalogPricingDetails() {
        return catalogPricingDetails;
    }

    public void setCatalogPricingDetails(OrderingCatalogPricingDetails catalogPricingDetails) {
        this.catalogPricingDetails = catalogPricingDetails;
    }

    public OrderingCatalogPricingID getCatalogPricingID() {
        return catalogPricingID;
    }

    public void setCatalogPricingID(OrderingCatalogPricingID catalogPricingID) {
        this.catalogPricingID = catalogPricingID;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
