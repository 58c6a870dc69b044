// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogEventGroup implements Serializable {
    private OrderingCatalogEventGroupDetails catalogEventGroupDetails;
    private OrderingCatalogEventGroupID catalogEventGroupID;

    public void setCatalogEventGroupDetails(OrderingCatalogEventGroupDetails catalogEventGroupDetails) {
        this.catalogEventGroupDetails = catalogEventGroupDetails;
    }

    public OrderingCatalogEventGroupID getCatalogEventGroupID() {
        return catalogEventGroupID;
    }

    public void setCatalogEventGroupID(OrderingCatalogEventGroupID catalogEventGroupID) {
        this.catalogEventGroupID = catalogEventGroupID;
    }
}
