// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class AssignedProduct implements Serializable {
    private AssignedProductDetails assignedProductDetails;
    private boolean currentVersion;

    public AssignedProductDetails getAssignedProductDetails() {
        return assignedProductDetails;
    }

    public void setCurrentVersion(boolean currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setAssignedProductDetails(AssignedProductDetails assignedProductDetails) {
        this.assignedProductDetails = assignedProductDetails;
    }

    public boolean isCurrentVersion() {
        return currentVersion;
    }
}
