// Stand-in for the service interface library (outside code, not available): output of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.datatypes.ValidValue;
import java.io.Serializable;

public class CriterionValuesByCatalogItemsOutput implements Serializable {
    private ValidValue[] criterionValues;

    public void setCriterionValues(ValidValue[] criterionValues) {
        this.criterionValues = criterionValues;
    }
}
