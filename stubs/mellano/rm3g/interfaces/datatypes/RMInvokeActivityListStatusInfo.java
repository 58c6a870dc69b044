// Stand-in for the resource management system's client library (outside code, not available): the RMInvokeActivityListStatusInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class RMInvokeActivityListStatusInfo extends DataInfo {
    protected RMInvokeActivityStatusInfo[] unifiedResourceStatus;

    public RMInvokeActivityStatusInfo[] getUnifiedResourceStatus() {
        return unifiedResourceStatus;
    }

    public void setUnifiedResourceStatus(RMInvokeActivityStatusInfo[] unifiedResourceStatus) {
        this.unifiedResourceStatus = unifiedResourceStatus;
        assigned("unifiedResourceStatus");
    }
}
