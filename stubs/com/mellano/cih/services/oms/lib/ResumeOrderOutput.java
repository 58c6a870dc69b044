// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class ResumeOrderOutput implements Serializable {
    private String processGroupID;
    private String processID;

    public String getProcessGroupID() {
        return processGroupID;
    }

    public void setProcessGroupID(String processGroupID) {
        this.processGroupID = processGroupID;
    }

    public String getProcessID() {
        return processID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }
}
