// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogOneTimeCharge implements Serializable {
    private OrderingCatalogOneTimeChargeDetails catalogOneTimeChargeDetails;
    private OrderingCatalogOneTimeChargeID catalogOneTimeChargeID;

    public OrderingCatalogOneTimeChargeDetails getCatalogOneTimeChargeDetails() {
        return catalogOneTimeChargeDetails;
    }

    public void setCatalogOneTimeChargeDetails(OrderingCatalogOneTimeChargeDetails catalogOneTimeChargeDetails) {
        this.catalogOneTimeChargeDetails = catalogOneTimeChargeDetails;
    }

    public OrderingCatalogOneTimeChargeID getCatalogOneTimeChargeID() {
        return catalogOneTimeChargeID;
    }

    public void setCatalogOneTimeChargeID(OrderingCatalogOneTimeChargeID catalogOneTimeChargeID) {
        this.catalogOneTimeChargeID = catalogOneTimeChargeID;
    }
}
