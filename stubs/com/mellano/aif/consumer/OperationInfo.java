// Stand-in for the maker's adapter integration framework (outside code, not available): the OperationInfo type; it keeps the values it is given.
package com.mellano.aif.consumer;

import java.io.Serializable;

public class OperationInfo implements Serializable {
    protected String serviceName;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    protected String resourceNameSuffix;

    public String getResourceNameSuffix() {
        return resourceNameSuffix;
    }

    public void setResourceNameSuffix(String resourceNameSuffix) {
        this.resourceNameSuffix = resourceNameSuffix;
    }
}
