// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedReferenceRelationID;
import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class ResolveDependencyInput implements Serializable {
    private AssignedReferenceRelationID assignedReferenceRelationID;
    private DependencyResolution dependencyResolution;
    private String mode;
    private StepContext stepContext;

    public AssignedReferenceRelationID getAssignedReferenceRelationID() {
        return assignedReferenceRelationID;
    }

    public DependencyResolution getDependencyResolution() {
        return dependencyResolution;
    }

    public String getMode() {
        return mode;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setAssignedReferenceRelationID(AssignedReferenceRelationID assignedReferenceRelationID) {
        this.assignedReferenceRelationID = assignedReferenceRelationID;
    }

    public void setDependencyResolution(DependencyResolution dependencyResolution) {
        this.dependencyResolution = dependencyResolution;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
