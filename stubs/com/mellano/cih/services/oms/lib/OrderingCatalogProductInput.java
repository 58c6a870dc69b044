// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductStruct;
import java.io.Serializable;

public class OrderingCatalogProductInput implements Serializable {
    private String effectiveVersion;
    private OrderingCatalogProductStruct[] orderingCatalogProducts;
    private String[] pricePlanRelationIDs;

    public String getEffectiveVersion() {
        return effectiveVersion;
    }

    public OrderingCatalogProductStruct[] getOrderingCatalogProducts() {
        return orderingCatalogProducts;
    }

    public String[] getPricePlanRelationIDs() {
        return pricePlanRelationIDs;
    }

    public void setEffectiveVersion(String effectiveVersion) {
        this.effectiveVersion = effectiveVersion;
    }

    public void setOrderingCatalogProducts(OrderingCatalogProductStruct[] orderingCatalogProducts) {
        this.orderingCatalogProducts = orderingCatalogProducts;
    }

    public void setPricePlanRelationIDs(String[] pricePlanRelationIDs) {
        this.pricePlanRelationIDs = pricePlanRelationIDs;
    }
}
