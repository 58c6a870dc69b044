// Stand-in for the billing system's client library (outside code, not available): the SubscriberServicesChangeLogicalResourceInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.LogicalResourceInfo;
import mellano.gen3g.datatypes.DataInfo;

public class SubscriberServicesChangeLogicalResourceInputInfo extends DataInfo {
    protected LogicalResourceInfo newLogicalResource;

    public LogicalResourceInfo getNewLogicalResource() {
        return newLogicalResource;
    }

    public void setNewLogicalResource(LogicalResourceInfo newLogicalResource) {
        this.newLogicalResource = newLogicalResource;
        assigned("newLogicalResource");
    }
}
