// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class QuoteInput implements Serializable {
    private ImplementedProduct[] additionalProductsConfiguration;
    private boolean confirmationChecksApproved;
    private boolean crossProductDiscountView;
    private ImplementedProduct[] implementedProducts;
    private StepContext stepContext;

    public ImplementedProduct[] getAdditionalProductsConfiguration() {
        return additionalProductsConfiguration;
    }

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public boolean isCrossProductDiscountView() {
        return crossProductDiscountView;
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

    public void setAdditionalProductsConfiguration(ImplementedProduct[] additionalProductsConfiguration) {
        this.additionalProductsConfiguration = additionalProductsConfiguration;
    }

    public void setCrossProductDiscountView(boolean crossProductDiscountView) {
        this.crossProductDiscountView = crossProductDiscountView;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
