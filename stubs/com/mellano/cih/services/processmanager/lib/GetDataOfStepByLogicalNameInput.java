// Stand-in for the service interface library (outside code, not available): input of the process manager services
package com.mellano.cih.services.processmanager.lib;

import java.io.Serializable;

public class GetDataOfStepByLogicalNameInput implements Serializable {
    private String processGroupID;
    private ProcessInstanceID[] processIDs;
    private ScreenLogicalName screenLogicalName;

    public String getProcessGroupID() {
        return processGroupID;
    }

    public ProcessInstanceID[] getProcessIDs() {
        return processIDs;
    }

    public ScreenLogicalName getScreenLogicalName() {
        return screenLogicalName;
    }

    public void setProcessGroupID(String processGroupID) {
        this.processGroupID = processGroupID;
    }

    public void setProcessIDs(ProcessInstanceID[] processIDs) {
        this.processIDs = processIDs;
    }

    public void setScreenLogicalName(ScreenLogicalName screenLogicalName) {
        this.screenLogicalName = screenLogicalName;
    }
}
