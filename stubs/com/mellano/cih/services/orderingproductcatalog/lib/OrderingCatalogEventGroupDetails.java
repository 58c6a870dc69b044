// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogEventGroupDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogEventGroupNameRVT;
import java.io.Serializable;

public class OrderingCatalogEventGroupDetails implements Serializable {
    private OrderingCatalogEventGroupDescriptionRVT description;
    private OrderingCatalogEventGroupNameRVT name;

    public void setDescription(OrderingCatalogEventGroupDescriptionRVT description) {
        this.description = description;
    }

    public void setName(OrderingCatalogEventGroupNameRVT name) {
        this.name = name;
    }
}
