// Stand-in for the maker's shared information model (outside code, not available): the ProductOffering type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productoffering;

import java.io.Serializable;
import java.util.Date;

public class ProductOffering implements Serializable {
    protected Date saleEffectiveDate;

    public Date getSaleEffectiveDate() {
        return saleEffectiveDate;
    }

    public void setSaleEffectiveDate(Date saleEffectiveDate) {
        this.saleEffectiveDate = saleEffectiveDate;
    }

    protected Date saleEndDate;

    public Date getSaleEndDate() {
        return saleEndDate;
    }

    public void setSaleEndDate(Date saleEndDate) {
        this.saleEndDate = saleEndDate;
    }

    protected boolean bundle;

    public boolean getBundle() {
        return bundle;
    }

    public void setBundle(boolean bundle) {
        this.bundle = bundle;
    }

    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }
}
