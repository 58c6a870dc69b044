// Stand-in for the maker's shared service library (outside code, not available): the ProductOrderFilterFacetValueFilterInfo type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class ProductOrderFilterFacetValueFilterInfo implements Serializable {
    protected String productOrderID;

    public String getProductOrderID() {
        return productOrderID;
    }

    public void setProductOrderID(String productOrderID) {
        this.productOrderID = productOrderID;
    }

    protected String productOfferingID;

    public String getProductOfferingID() {
        return productOfferingID;
    }

    public void setProductOfferingID(String productOfferingID) {
        this.productOfferingID = productOfferingID;
    }
}
