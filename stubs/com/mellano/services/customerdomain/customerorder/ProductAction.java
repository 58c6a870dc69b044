// Stand-in for the maker's shared service library (outside code, not available): the ProductAction type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class ProductAction implements Serializable {
    protected ProductActionType type;

    public ProductActionType getType() {
        return type;
    }

    public void setType(ProductActionType type) {
        this.type = type;
    }

    protected String opExtn;

    public String getOpExtn() {
        return opExtn;
    }

    public void setOpExtn(String opExtn) {
        this.opExtn = opExtn;
    }

    protected String productOfferingPath;

    public String getProductOfferingPath() {
        return productOfferingPath;
    }

    public void setProductOfferingPath(String productOfferingPath) {
        this.productOfferingPath = productOfferingPath;
    }

    protected String productID;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }
}
