// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.services.orderingproductcatalog.lib.OfferDefaultTotalPrices;
import java.io.Serializable;

public class GetProductDefaultConfigurationAndTotalPricesOutput implements Serializable {
    private ImplementedOffer[] defaultOffers;
    private OfferDefaultTotalPrices[] offerTotalPrices;
    private ValidationFeedback validationFeedback;

    public ImplementedOffer[] getDefaultOffers() {
        return defaultOffers;
    }

    public void setDefaultOffers(ImplementedOffer[] defaultOffers) {
        this.defaultOffers = defaultOffers;
    }

    public void setOfferTotalPrices(OfferDefaultTotalPrices[] offerTotalPrices) {
        this.offerTotalPrices = offerTotalPrices;
    }

    public ValidationFeedback getValidationFeedback() {
        return validationFeedback;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
