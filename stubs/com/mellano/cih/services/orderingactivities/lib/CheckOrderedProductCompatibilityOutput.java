// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class CheckOrderedProductCompatibilityOutput implements Serializable {
    private ImplementedProductFeedback[] modifiedProductsCompatibilityCheckResults;
    private ImplementedOfferFeedback[] newProductsCompatibilityCheckResults;

    public void setModifiedProductsCompatibilityCheckResults(ImplementedProductFeedback[] modifiedProductsCompatibilityCheckResults) {
        this.modifiedProductsCompatibilityCheckResults = modifiedProductsCompatibilityCheckResults;
    }

    public void setNewProductsCompatibilityCheckResults(ImplementedOfferFeedback[] newProductsCompatibilityCheckResults) {
        this.newProductsCompatibilityCheckResults = newProductsCompatibilityCheckResults;
    }
}
