// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import java.io.Serializable;

public class GetReplaceOffersAndProductsAvailableOperationsOutput implements Serializable {
    private ReplaceOfferProductResults[] replaceOfferProductResults;
    private ValidationFeedback validationFeedback;

    public ReplaceOfferProductResults[] getReplaceOfferProductResults() {
        return replaceOfferProductResults;
    }

    public void setReplaceOfferProductResults(ReplaceOfferProductResults[] replaceOfferProductResults) {
        this.replaceOfferProductResults = replaceOfferProductResults;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
