// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class GetProposedResourcesOutput implements Serializable {
    private LogicalResource[] resources;

    public LogicalResource[] getResources() {
        return resources;
    }

    public void setResources(LogicalResource[] resources) {
        this.resources = resources;
    }
}
