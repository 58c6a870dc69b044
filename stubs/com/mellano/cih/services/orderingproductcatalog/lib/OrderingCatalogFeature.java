// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogFeature implements Serializable {
    private OrderingCatalogFeatureID catalogFeatureID;

    public OrderingCatalogFeatureID getCatalogFeatureID() {
        return catalogFeatureID;
    }

    public void setCatalogFeatureID(OrderingCatalogFeatureID catalogFeatureID) {
        this.catalogFeatureID = catalogFeatureID;
    }
}
