// Stand-in for the service interface library (outside code, not available): datatype of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import java.io.Serializable;

public class InvalidRelationInOffer implements Serializable {
    private Integer existingQuantity;
    private String productName;
    private OrderingCatalogRelation relation;

    public void setExistingQuantity(Integer existingQuantity) {
        this.existingQuantity = existingQuantity;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRelation(OrderingCatalogRelation relation) {
        this.relation = relation;
    }
}
