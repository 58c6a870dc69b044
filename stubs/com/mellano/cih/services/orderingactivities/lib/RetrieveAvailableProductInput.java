// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class RetrieveAvailableProductInput implements Serializable {
    private String[] availableProductsToRetrieve;
    private Integer numberOfLevelsToRetrieve;
    private String offerID;
    private StepContext stepContext;
    private String topLevelProductID;

    public String[] getAvailableProductsToRetrieve() {
        return availableProductsToRetrieve;
    }

    public Integer getNumberOfLevelsToRetrieve() {
        return numberOfLevelsToRetrieve;
    }

    public String getOfferID() {
        return offerID;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public String getTopLevelProductID() {
        return topLevelProductID;
    }

    public void setAvailableProductsToRetrieve(String[] availableProductsToRetrieve) {
        this.availableProductsToRetrieve = availableProductsToRetrieve;
    }

    public void setNumberOfLevelsToRetrieve(Integer numberOfLevelsToRetrieve) {
        this.numberOfLevelsToRetrieve = numberOfLevelsToRetrieve;
    }

    public void setOfferID(String offerID) {
        this.offerID = offerID;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }

    public void setTopLevelProductID(String topLevelProductID) {
        this.topLevelProductID = topLevelProductID;
    }
}
