// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCategoryID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCriterionID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogFeatureID;
import java.io.Serializable;

public class AvailableProductFilteredByCategoriesSearchCondition implements Serializable {
    private OrderingCatalogCategoryID catalogCategoryID;
    private OrderingCatalogCriterionID catalogCriterionID;
    private ValidValue[] catalogCriterionValues;
    private OrderingCatalogFeatureID catalogFeatureID;

    public OrderingCatalogCategoryID getCatalogCategoryID() {
        return catalogCategoryID;
    }

    public OrderingCatalogCriterionID getCatalogCriterionID() {
        return catalogCriterionID;
    }

    public ValidValue[] getCatalogCriterionValues() {
        return catalogCriterionValues;
    }

    public OrderingCatalogFeatureID getCatalogFeatureID() {
        return catalogFeatureID;
    }

    public void setCatalogCategoryID(OrderingCatalogCategoryID catalogCategoryID) {
        this.catalogCategoryID = catalogCategoryID;
    }

    public void setCatalogCriterionID(OrderingCatalogCriterionID catalogCriterionID) {
        this.catalogCriterionID = catalogCriterionID;
    }

    public void setCatalogCriterionValues(ValidValue[] catalogCriterionValues) {
        this.catalogCriterionValues = catalogCriterionValues;
    }

    public void setCatalogFeatureID(OrderingCatalogFeatureID catalogFeatureID) {
        this.catalogFeatureID = catalogFeatureID;
    }
}
