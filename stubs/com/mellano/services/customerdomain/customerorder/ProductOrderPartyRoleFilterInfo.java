// Stand-in for the maker's shared service library (outside code, not available): the ProductOrderPartyRoleFilterInfo type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;
import java.util.Date;

public class ProductOrderPartyRoleFilterInfo implements Serializable {
    protected Date effectiveDate;

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    protected String productOrderID;

    public String getProductOrderID() {
        return productOrderID;
    }

    public void setProductOrderID(String productOrderID) {
        this.productOrderID = productOrderID;
    }
}
