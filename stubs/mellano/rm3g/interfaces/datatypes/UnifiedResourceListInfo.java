// Stand-in for the resource management system's client library (outside code, not available): the UnifiedResourceListInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class UnifiedResourceListInfo extends DataInfo {
    protected UnifiedResourceInfo[] unifiedResourceInfoArr;

    public UnifiedResourceInfo[] getUnifiedResourceInfoArr() {
        return unifiedResourceInfoArr;
    }

    public void setUnifiedResourceInfoArr(UnifiedResourceInfo[] unifiedResourceInfoArr) {
        this.unifiedResourceInfoArr = unifiedResourceInfoArr;
        assigned("unifiedResourceInfoArr");
    }
}
