// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import java.io.Serializable;

public class ProcessInstance implements Serializable {
    private OrderingProcessInstanceDataObject processDataObject;
    private String processInstanceID;
    private Stage[] stages;

    public OrderingProcessInstanceDataObject getProcessDataObject() {
        return processDataObject;
    }

    public void setProcessDataObject(OrderingProcessInstanceDataObject processDataObject) {
        this.processDataObject = processDataObject;
    }

    public String getProcessInstanceID() {
        return processInstanceID;
    }

    public void setProcessInstanceID(String processInstanceID) {
        this.processInstanceID = processInstanceID;
    }

    public Stage[] getStages() {
        return stages;
    }

    public void setStages(Stage[] stages) {
        this.stages = stages;
    }
}
