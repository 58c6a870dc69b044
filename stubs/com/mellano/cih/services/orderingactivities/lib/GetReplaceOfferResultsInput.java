// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class GetReplaceOfferResultsInput implements Serializable {
    private ReplaceOfferData[] replaceOfferRequest;
    private StepContext stepContext;

    public ReplaceOfferData[] getReplaceOfferRequest() {
        return replaceOfferRequest;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setReplaceOfferRequest(ReplaceOfferData[] replaceOfferRequest) {
        this.replaceOfferRequest = replaceOfferRequest;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
