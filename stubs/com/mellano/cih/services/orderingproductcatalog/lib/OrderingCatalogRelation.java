// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogRelation implements Serializable, Cloneable {
    private OrderingCatalogRelationDetails catalogRelationDetails;
    private OrderingCatalogRelationID catalogRelationID;

    public OrderingCatalogRelationDetails getCatalogRelationDetails() {
        return catalogRelationDetails;
    }

    public void setCatalogRelationDetails(OrderingCatalogRelationDetails catalogRelationDetails) {
        this.catalogRelationDetails = catalogRelationDetails;
    }

    public OrderingCatalogRelationID getCatalogRelationID() {
        return catalogRelationID;
    }

    public void setCatalogRelationID(OrderingCatalogRelationID catalogRelationID) {
        this.catalogRelationID = catalogRelationID;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
