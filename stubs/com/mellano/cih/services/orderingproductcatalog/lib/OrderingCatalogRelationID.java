// Stand-in for the service interface library (outside code, not available): identifier of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class OrderingCatalogRelationID extends EntityIDBase {
    private OrderingCatalogRelationID catalogRelationID;

    public OrderingCatalogRelationID getCatalogRelationID() {
        return catalogRelationID;
    }

    public void setCatalogRelationID(OrderingCatalogRelationID catalogRelationID) {
        this.catalogRelationID = catalogRelationID;
    }
}
