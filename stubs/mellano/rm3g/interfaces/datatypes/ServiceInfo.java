// Stand-in for the resource management system's client library (outside code, not available): the ServiceInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class ServiceInfo extends DataInfo {
    protected String serviceName;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
        assigned("serviceName");
    }

    protected ServiceParameterInfo[] serviceParameterInfo;

    public ServiceParameterInfo[] getServiceParameterInfo() {
        return serviceParameterInfo;
    }

    public void setServiceParameterInfo(ServiceParameterInfo[] serviceParameterInfo) {
        this.serviceParameterInfo = serviceParameterInfo;
        assigned("serviceParameterInfo");
    }
}
