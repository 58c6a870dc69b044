// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedReferenceRelationID;
import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class DeleteReferenceRelationInput implements Serializable {
    private AssignedReferenceRelationID assignedReferenceRelationID;
    private StepContext stepContext;

    public AssignedReferenceRelationID getAssignedReferenceRelationID() {
        return assignedReferenceRelationID;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setAssignedReferenceRelationID(AssignedReferenceRelationID assignedReferenceRelationID) {
        this.assignedReferenceRelationID = assignedReferenceRelationID;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
