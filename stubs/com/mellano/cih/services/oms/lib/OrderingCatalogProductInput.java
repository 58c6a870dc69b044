// Stand-in for the service interface library (outside code, not available): input of a oms service
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductStruct;
import java.io.Serializable;

public class OrderingCatalogProductInput implements Serializable {
    private int effectiveVersion;
    private OrderingCatalogProductStruct[] orderingCatalogProducts;
    private String[] pricePlanRelationIDs;

    public int getEffectiveVersion() {
        return effectiveVersion;
    }

    public OrderingCatalogProductStruct[] getOrderingCatalogProducts() {
        return orderingCatalogProducts;
    }

    public String[] getPricePlanRelationIDs() {
        return pricePlanRelationIDs;
    }
}
