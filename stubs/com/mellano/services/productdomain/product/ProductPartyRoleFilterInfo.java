// Stand-in for the maker's shared service library (outside code, not available): the ProductPartyRoleFilterInfo type; it keeps the values it is given.
package com.mellano.services.productdomain.product;

import java.io.Serializable;
import java.util.Date;

public class ProductPartyRoleFilterInfo implements Serializable {
    protected Date effectiveDate;

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    protected String productID;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }
}
