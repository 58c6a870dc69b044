// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import java.io.Serializable;

public class AssignedPricingReferenceHeader implements Serializable {
    private OrderingCatalogPricingReferenceNameRVT pricingName;

    public OrderingCatalogPricingReferenceNameRVT getPricingName() {
        return pricingName;
    }

    public void setPricingName(OrderingCatalogPricingReferenceNameRVT pricingName) {
        this.pricingName = pricingName;
    }
}
