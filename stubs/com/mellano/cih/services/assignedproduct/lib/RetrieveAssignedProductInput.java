// Stand-in for the service interface library (outside code, not available): input of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class RetrieveAssignedProductInput implements Serializable {
    private AssignedProductRef[] assignedProductRef;

    public AssignedProductRef[] getAssignedProductRef() {
        return assignedProductRef;
    }

    public void setAssignedProductRef(AssignedProductRef[] assignedProductRef) {
        this.assignedProductRef = assignedProductRef;
    }
}
