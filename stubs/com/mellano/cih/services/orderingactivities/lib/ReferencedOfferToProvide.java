// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import java.io.Serializable;

public class ReferencedOfferToProvide implements Serializable {
    private OrderingCatalogOfferID offer;
    private int offerQuantity;
    private ReferencedProductToProvide[] products;

    public OrderingCatalogOfferID getOffer() {
        return offer;
    }

    public int getOfferQuantity() {
        return offerQuantity;
    }

    public ReferencedProductToProvide[] getProducts() {
        return products;
    }

    public void setOffer(OrderingCatalogOfferID offer) {
        this.offer = offer;
    }

    public void setOfferQuantity(int offerQuantity) {
        this.offerQuantity = offerQuantity;
    }

    public void setProducts(ReferencedProductToProvide[] products) {
        this.products = products;
    }
}
