// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import java.io.Serializable;

public class OrderingCatalogOfferDetails implements Serializable {
    private OrderingCatalogOfferNameRVT name;
    private OrderingCatalogOfferRelation[] relationsToOffers;

    public OrderingCatalogOfferNameRVT getName() {
        return name;
    }

    public void setName(OrderingCatalogOfferNameRVT name) {
        this.name = name;
    }

    public void setRelationsToOffers(OrderingCatalogOfferRelation[] relationsToOffers) {
        this.relationsToOffers = relationsToOffers;
    }
}
