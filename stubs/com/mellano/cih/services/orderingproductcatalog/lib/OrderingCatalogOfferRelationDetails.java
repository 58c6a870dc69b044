// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOfferRelationDescriptionRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderingCatalogOfferRelationRoleRVT;
import java.io.Serializable;

public class OrderingCatalogOfferRelationDetails implements Serializable {
    private OrderingCatalogOfferRelationDescriptionRVT description;
    private OrderingCatalogOfferID[] relatedOfferIDs;
    private OrderingCatalogOfferRelationRoleRVT role;

    public void setDescription(OrderingCatalogOfferRelationDescriptionRVT description) {
        this.description = description;
    }

    public void setRelatedOfferIDs(OrderingCatalogOfferID[] relatedOfferIDs) {
        this.relatedOfferIDs = relatedOfferIDs;
    }

    public void setRole(OrderingCatalogOfferRelationRoleRVT role) {
        this.role = role;
    }
}
