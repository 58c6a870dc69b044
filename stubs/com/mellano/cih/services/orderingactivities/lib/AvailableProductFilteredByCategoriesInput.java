// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionID;
import java.io.Serializable;

public class AvailableProductFilteredByCategoriesInput implements Serializable {
    private String offerTempID;
    private OrderActionID orderActionID;
    private String productTempID;
    private AvailableProductFilteredByCategoriesSearchCondition[] searchConditions;

    public String getOfferTempID() {
        return offerTempID;
    }

    public OrderActionID getOrderActionID() {
        return orderActionID;
    }

    public String getProductTempID() {
        return productTempID;
    }

    public AvailableProductFilteredByCategoriesSearchCondition[] getSearchConditions() {
        return searchConditions;
    }

    public void setOfferTempID(String offerTempID) {
        this.offerTempID = offerTempID;
    }

    public void setOrderActionID(OrderActionID orderActionID) {
        this.orderActionID = orderActionID;
    }

    public void setProductTempID(String productTempID) {
        this.productTempID = productTempID;
    }

    public void setSearchConditions(AvailableProductFilteredByCategoriesSearchCondition[] searchConditions) {
        this.searchConditions = searchConditions;
    }
}
