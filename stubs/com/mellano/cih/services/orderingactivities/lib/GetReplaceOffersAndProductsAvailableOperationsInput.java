// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class GetReplaceOffersAndProductsAvailableOperationsInput implements Serializable {
    private ReplaceOfferProductData[] replaceOfferProductData;
    private StepContext stepContext;

    public ReplaceOfferProductData[] getReplaceOfferProductData() {
        return replaceOfferProductData;
    }

    public ReplaceOfferProductData getReplaceOfferProductData(int i) {
        return replaceOfferProductData[i];
    }

    public void setReplaceOfferProductData(ReplaceOfferProductData[] replaceOfferProductData) {
        this.replaceOfferProductData = replaceOfferProductData;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
