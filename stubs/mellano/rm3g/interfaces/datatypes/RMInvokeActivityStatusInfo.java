// Stand-in for the resource management system's client library (outside code, not available): the RMInvokeActivityStatusInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class RMInvokeActivityStatusInfo extends DataInfo {
    protected Integer finalActivityStatus;

    public Integer getFinalActivityStatus() {
        return finalActivityStatus;
    }

    public void setFinalActivityStatus(Integer finalActivityStatus) {
        this.finalActivityStatus = finalActivityStatus;
        assigned("finalActivityStatus");
    }

    protected UnifiedResourceIdInfo unifiedResource;

    public UnifiedResourceIdInfo getUnifiedResource() {
        return unifiedResource;
    }

    public void setUnifiedResource(UnifiedResourceIdInfo unifiedResource) {
        this.unifiedResource = unifiedResource;
        assigned("unifiedResource");
    }
}
