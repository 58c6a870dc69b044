// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import java.io.Serializable;

public class GetProductDefaultConfigurationOutput implements Serializable {
    private ImplementedOffer[] defaultOffers;
    private ValidationFeedback validationFeedback;

    public void setDefaultOffers(ImplementedOffer[] defaultOffers) {
        this.defaultOffers = defaultOffers;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
