// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import java.io.Serializable;

public class ProcessGroupInstance implements Serializable {
    private OrderingProcessGroupInstanceDataObject processGroupDataObject;
    private String processGroupInstanceID;

    public OrderingProcessGroupInstanceDataObject getProcessGroupDataObject() {
        return processGroupDataObject;
    }

    public void setProcessGroupDataObject(OrderingProcessGroupInstanceDataObject processGroupDataObject) {
        this.processGroupDataObject = processGroupDataObject;
    }

    public String getProcessGroupInstanceID() {
        return processGroupInstanceID;
    }

    public void setProcessGroupInstanceID(String processGroupInstanceID) {
        this.processGroupInstanceID = processGroupInstanceID;
    }
}
