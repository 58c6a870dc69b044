// Stand-in for the service interface library (outside code, not available): output of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class CategoryCriteriaByCatalogItemsOutput implements Serializable {
    private OrderingCatalogCriterion[] catalogCriteria;

    public void setCatalogCriteria(OrderingCatalogCriterion[] catalogCriteria) {
        this.catalogCriteria = catalogCriteria;
    }
}
