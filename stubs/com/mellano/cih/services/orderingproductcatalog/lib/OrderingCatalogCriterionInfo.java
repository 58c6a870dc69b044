// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.datatypes.ValidValue;
import java.io.Serializable;

public class OrderingCatalogCriterionInfo implements Serializable {
    private OrderingCatalogCriterion catalogCriterion;
    private ValidValue[] catalogCriterionValues;

    public void setCatalogCriterion(OrderingCatalogCriterion catalogCriterion) {
        this.catalogCriterion = catalogCriterion;
    }

    public ValidValue[] getCatalogCriterionValues() {
        return catalogCriterionValues;
    }

    public void setCatalogCriterionValues(ValidValue[] catalogCriterionValues) {
        this.catalogCriterionValues = catalogCriterionValues;
    }
}
