// Stand-in for the maker's shared information model (outside code, not available): the PriceSchema type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productoffering;

import java.io.Serializable;
import java.util.Date;

public class PriceSchema implements Serializable {
    protected Date effectiveDate;

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    protected Date endDate;

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
