// Stand-in for the service interface library (outside code, not available): datatype of the invoicing services
package com.mellano.cih.services.invoicing.lib;

import com.mellano.cih.services.offer.lib.OfferID;
import com.mellano.cih.services.offer.lib.OfferInstance;
import java.io.Serializable;

public class QuoteCustomerOffer implements Serializable {
    private OfferID offerID;
    private OfferInstance offerInstanceID;
    private ChargeEntityType[] oneTimeChargeList;
    private ExternalRecord[] recurringChargeList;

    public void setOfferID(OfferID offerID) {
        this.offerID = offerID;
    }

    public void setOfferInstanceID(OfferInstance offerInstanceID) {
        this.offerInstanceID = offerInstanceID;
    }

    public ChargeEntityType[] getOneTimeChargeList() {
        return oneTimeChargeList;
    }

    public void setOneTimeChargeList(ChargeEntityType[] oneTimeChargeList) {
        this.oneTimeChargeList = oneTimeChargeList;
    }

    public ExternalRecord[] getRecurringChargeList() {
        return recurringChargeList;
    }

    public void setRecurringChargeList(ExternalRecord[] recurringChargeList) {
        this.recurringChargeList = recurringChargeList;
    }
}
