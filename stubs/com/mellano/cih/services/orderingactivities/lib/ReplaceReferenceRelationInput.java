// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.services.assignedproduct.lib.AssignedReferenceRelationID;
import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class ReplaceReferenceRelationInput implements Serializable {
    private AssignedReferenceRelationID assignedReferenceRelationID;
    private ReferencedOfferToProvide newReferencedOffer;
    private EntityIDBase referencedProductID;
    private StepContext stepContext;

    public AssignedReferenceRelationID getAssignedReferenceRelationID() {
        return assignedReferenceRelationID;
    }

    public ReferencedOfferToProvide getNewReferencedOffer() {
        return newReferencedOffer;
    }

    public EntityIDBase getReferencedProductID() {
        return referencedProductID;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setAssignedReferenceRelationID(AssignedReferenceRelationID assignedReferenceRelationID) {
        this.assignedReferenceRelationID = assignedReferenceRelationID;
    }

    public void setNewReferencedOffer(ReferencedOfferToProvide newReferencedOffer) {
        this.newReferencedOffer = newReferencedOffer;
    }

    public void setReferencedProductID(EntityIDBase referencedProductID) {
        this.referencedProductID = referencedProductID;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
