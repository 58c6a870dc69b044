// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogAttribute implements Serializable, Cloneable {
    private OrderingCatalogAttributeDetails catalogAttributeDetails;
    private String catalogAttributeID;

    public OrderingCatalogAttributeDetails getCatalogAttributeDetails() {
        return catalogAttributeDetails;
    }

    public void setCatalogAttributeDetails(OrderingCatalogAttributeDetails catalogAttributeDetails) {
        this.catalogAttributeDetails = catalogAttributeDetails;
    }

    public String getCatalogAttributeID() {
        return catalogAttributeID;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setCatalogAttributeID(String catalogAttributeID) {
        this.catalogAttributeID = catalogAttributeID;
    }
}
