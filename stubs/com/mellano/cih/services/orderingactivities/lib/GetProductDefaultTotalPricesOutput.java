// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.services.orderingproductcatalog.lib.OfferDefaultTotalPrices;
import java.io.Serializable;

public class GetProductDefaultTotalPricesOutput implements Serializable {
    private OfferDefaultTotalPrices[] offerTotalPrices;
    private ValidationFeedback validationFeedback;

    public void setOfferTotalPrices(OfferDefaultTotalPrices[] offerTotalPrices) {
        this.offerTotalPrices = offerTotalPrices;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
