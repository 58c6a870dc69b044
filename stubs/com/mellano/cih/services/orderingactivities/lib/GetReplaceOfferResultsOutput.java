// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import java.io.Serializable;

public class GetReplaceOfferResultsOutput implements Serializable {
    private ReplaceOfferData[] replacedOffers;
    private ValidationFeedback validationFeedback;

    public void setReplacedOffers(ReplaceOfferData[] replacedOffers) {
        this.replacedOffers = replacedOffers;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
