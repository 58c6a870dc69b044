// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOneTimeChargeDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOneTimeChargeNameRVT;
import java.io.Serializable;

public class OrderingCatalogOneTimeChargeDetails implements Serializable {
    private OrderingCatalogOneTimeChargeDescriptionRVT description;
    private OrderingCatalogOneTimeChargeNameRVT name;

    public void setDescription(OrderingCatalogOneTimeChargeDescriptionRVT description) {
        this.description = description;
    }

    public OrderingCatalogOneTimeChargeNameRVT getName() {
        return name;
    }

    public void setName(OrderingCatalogOneTimeChargeNameRVT name) {
        this.name = name;
    }
}
