// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.io.Serializable;

public class GetReplaceOffersResultsOutput implements Serializable {
    private StepInstance[] orderActions;
    private ReplaceOffersData[] replaceOffersData;
    private ValidationFeedback validationFeedback;

    public void setOrderActions(StepInstance[] orderActions) {
        this.orderActions = orderActions;
    }

    public ReplaceOffersData[] getReplaceOffersData() {
        return replaceOffersData;
    }

    public void setReplaceOffersData(ReplaceOffersData[] replaceOffersData) {
        this.replaceOffersData = replaceOffersData;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
