// Stand-in for the resource management system's client library (outside code, not available): the UnifiedResourceCriteriaInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class UnifiedResourceCriteriaInfo extends DataInfo {
    protected RMEntityIdInfo fromValue;

    public RMEntityIdInfo getFromValue() {
        return fromValue;
    }

    public void setFromValue(RMEntityIdInfo fromValue) {
        this.fromValue = fromValue;
        assigned("fromValue");
    }

    protected ServiceInfo serviceInfo;

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        assigned("serviceInfo");
    }
}
