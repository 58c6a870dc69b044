// Stand-in for the billing system's client library (outside code, not available): the SubscriberServicesReplacePhysicalResourceInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.PhysicalResourceInfo;
import mellano.gen3g.datatypes.DataInfo;

public class SubscriberServicesReplacePhysicalResourceInputInfo extends DataInfo {
    protected PhysicalResourceInfo newDevice;

    public PhysicalResourceInfo getNewDevice() {
        return newDevice;
    }

    public void setNewDevice(PhysicalResourceInfo newDevice) {
        this.newDevice = newDevice;
        assigned("newDevice");
    }
}
