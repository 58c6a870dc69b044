// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogProductIdentifier implements Serializable {
    private OrderingCatalogProductID catalogProductID;
    private OrderingCatalogRelationID catalogRelationID;

    public void setCatalogProductID(OrderingCatalogProductID catalogProductID) {
        this.catalogProductID = catalogProductID;
    }

    public void setCatalogRelationID(OrderingCatalogRelationID catalogRelationID) {
        this.catalogRelationID = catalogRelationID;
    }
}
