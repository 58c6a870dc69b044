// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class UpdateNewAddedProductsInput implements Serializable {
    private AssignedProductID assignedProductID;
    private ReferencedOfferToProvide newReferencedOffer;
    private StepContext stepContext;

    public AssignedProductID getAssignedProductID() {
        return assignedProductID;
    }

    public ReferencedOfferToProvide getNewReferencedOffer() {
        return newReferencedOffer;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setAssignedProductID(AssignedProductID assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public void setNewReferencedOffer(ReferencedOfferToProvide newReferencedOffer) {
        this.newReferencedOffer = newReferencedOffer;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
