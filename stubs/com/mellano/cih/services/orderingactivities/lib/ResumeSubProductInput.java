// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class ResumeSubProductInput implements Serializable {
    private ImplementedProduct implementedProduct;
    private String[] productToResume;
    private StepContext stepContext;

    public ImplementedProduct getImplementedProduct() {
        return implementedProduct;
    }

    public String[] getProductToResume() {
        return productToResume;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setImplementedProduct(ImplementedProduct implementedProduct) {
        this.implementedProduct = implementedProduct;
    }

    public void setProductToResume(String[] productToResume) {
        this.productToResume = productToResume;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
