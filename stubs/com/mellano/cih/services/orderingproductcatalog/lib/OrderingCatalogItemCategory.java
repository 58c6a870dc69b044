// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogItemCategory implements Serializable {
    private OrderingCatalogCategory catalogCategory;
    private OrderingCatalogCriterionInfo[] catalogCriteriaInfo;
    private OrderingCatalogFeature[] catalogFeatures;

    public OrderingCatalogCategory getCatalogCategory() {
        return catalogCategory;
    }

    public void setCatalogCategory(OrderingCatalogCategory catalogCategory) {
        this.catalogCategory = catalogCategory;
    }

    public OrderingCatalogCriterionInfo[] getCatalogCriteriaInfo() {
        return catalogCriteriaInfo;
    }

    public void setCatalogCriteriaInfo(OrderingCatalogCriterionInfo[] catalogCriteriaInfo) {
        this.catalogCriteriaInfo = catalogCriteriaInfo;
    }

    public OrderingCatalogFeature[] getCatalogFeatures() {
        return catalogFeatures;
    }

    public void setCatalogFeatures(OrderingCatalogFeature[] catalogFeatures) {
        this.catalogFeatures = catalogFeatures;
    }
}
