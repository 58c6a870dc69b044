// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class CreateSubProductsInput implements Serializable {
    private String availableProductID;
    private String[] parentsInfo;
    private int quantity;
    private StepContext stepContext;
    private String topLevelID;

    public String getAvailableProductID() {
        return availableProductID;
    }

    public String[] getParentsInfo() {
        return parentsInfo;
    }

    public int getQuantity() {
        return quantity;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public String getTopLevelID() {
        return topLevelID;
    }

    public void setAvailableProductID(String availableProductID) {
        this.availableProductID = availableProductID;
    }

    public void setParentsInfo(String[] parentsInfo) {
        this.parentsInfo = parentsInfo;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }

    public void setTopLevelID(String topLevelID) {
        this.topLevelID = topLevelID;
    }
}
