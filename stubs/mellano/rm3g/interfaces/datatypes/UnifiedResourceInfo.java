// Stand-in for the resource management system's client library (outside code, not available): the UnifiedResourceInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class UnifiedResourceInfo extends DataInfo {
    protected UnifiedResourceIdInfo unifiedResourceIdInfo;

    public UnifiedResourceIdInfo getUnifiedResourceIdInfo() {
        return unifiedResourceIdInfo;
    }

    public void setUnifiedResourceIdInfo(UnifiedResourceIdInfo unifiedResourceIdInfo) {
        this.unifiedResourceIdInfo = unifiedResourceIdInfo;
        assigned("unifiedResourceIdInfo");
    }

    protected StatusInfo statusInfo;

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(StatusInfo statusInfo) {
        this.statusInfo = statusInfo;
        assigned("statusInfo");
    }
}
