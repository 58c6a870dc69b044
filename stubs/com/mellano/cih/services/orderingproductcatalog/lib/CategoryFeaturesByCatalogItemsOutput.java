// Stand-in for the service interface library (outside code, not available): output of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class CategoryFeaturesByCatalogItemsOutput implements Serializable {
    private OrderingCatalogFeature[] catalogFeatures;

    public void setCatalogFeatures(OrderingCatalogFeature[] catalogFeatures) {
        this.catalogFeatures = catalogFeatures;
    }
}
