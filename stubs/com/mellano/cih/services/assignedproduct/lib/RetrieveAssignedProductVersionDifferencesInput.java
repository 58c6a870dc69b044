// Stand-in for the service interface library (outside code, not available): input of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class RetrieveAssignedProductVersionDifferencesInput implements Serializable {
    private AssignedProductID assignedProductID;

    public AssignedProductID getAssignedProductID() {
        return assignedProductID;
    }

    public void setAssignedProductID(AssignedProductID assignedProductID) {
        this.assignedProductID = assignedProductID;
    }
}
