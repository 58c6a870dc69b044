// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogOfferRefStruct implements Serializable {
    private OrderingCatalogOfferRef catalogOfferRef;
    private OrderingCatalogProductRef[] catalogProductRefs;
    private int offerQuatity;
    private OrderingCatalogProductRefStruct[] productRefsAndQuantity;

    public OrderingCatalogOfferRef getCatalogOfferRef() {
        return catalogOfferRef;
    }

    public void setCatalogOfferRef(OrderingCatalogOfferRef catalogOfferRef) {
        this.catalogOfferRef = catalogOfferRef;
    }

    public OrderingCatalogProductRef[] getCatalogProductRefs() {
        return catalogProductRefs;
    }

    public void setCatalogProductRefs(OrderingCatalogProductRef[] catalogProductRefs) {
        this.catalogProductRefs = catalogProductRefs;
    }

    public int getOfferQuatity() {
        return offerQuatity;
    }

    public void setOfferQuatity(int offerQuatity) {
        this.offerQuatity = offerQuatity;
    }

    public OrderingCatalogProductRefStruct[] getProductRefsAndQuantity() {
        return productRefsAndQuantity;
    }

    public void setProductRefsAndQuantity(OrderingCatalogProductRefStruct[] productRefsAndQuantity) {
        this.productRefsAndQuantity = productRefsAndQuantity;
    }
}
