// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class CurrentStepInput implements Serializable {
    private String processGroupID;
    private String[] processIDs;

    public String getProcessGroupID() {
        return processGroupID;
    }

    public void setProcessGroupID(String processGroupID) {
        this.processGroupID = processGroupID;
    }

    public String[] getProcessIDs() {
        return processIDs;
    }

    public void setProcessIDs(String[] processIDs) {
        this.processIDs = processIDs;
    }
}
