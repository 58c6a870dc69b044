// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import java.io.Serializable;

public class ActionProcess implements Serializable {
    private String processID;

    public String getProcessID() {
        return processID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }
}
