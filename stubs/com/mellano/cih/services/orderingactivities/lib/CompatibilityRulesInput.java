// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class CompatibilityRulesInput implements Serializable {
    private boolean confirmationChecksApproved;
    private ImplementedProduct[] implementedProducts;
    private StepContext stepContext;

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public ImplementedProduct[] getImplementedProducts() {
        return implementedProducts;
    }

    public void setImplementedProducts(ImplementedProduct[] implementedProducts) {
        this.implementedProducts = implementedProducts;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
