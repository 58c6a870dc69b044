// Stand-in for the service interface library (outside code, not available): output of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class RetrieveAssignedProductVersionDifferencesOutput implements Serializable {
    private AssignedProductUpdatesForVersion[] assignedProductUpdatesForVersion;

    public AssignedProductUpdatesForVersion[] getAssignedProductUpdatesForVersion() {
        return assignedProductUpdatesForVersion;
    }

    public void setAssignedProductUpdatesForVersion(AssignedProductUpdatesForVersion[] assignedProductUpdatesForVersion) {
        this.assignedProductUpdatesForVersion = assignedProductUpdatesForVersion;
    }
}
