// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class ReleaseResourcesInput implements Serializable {
    private LogicalResource[] proposedResourcesListForRelease;

    public LogicalResource[] getProposedResourcesListForRelease() {
        return proposedResourcesListForRelease;
    }

    public void setProposedResourcesListForRelease(LogicalResource[] proposedResourcesListForRelease) {
        this.proposedResourcesListForRelease = proposedResourcesListForRelease;
    }
}
