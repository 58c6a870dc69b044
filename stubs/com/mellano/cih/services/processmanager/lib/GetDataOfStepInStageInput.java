// Stand-in for the service interface library (outside code, not available): input of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.oms.rvt.domain.StageNameRVT;
import java.io.Serializable;

public class GetDataOfStepInStageInput implements Serializable {
    private String processGroupID;
    private ProcessInstanceID[] processIDs;
    private StageNameRVT stageName;

    public String getProcessGroupID() {
        return processGroupID;
    }

    public ProcessInstanceID[] getProcessIDs() {
        return processIDs;
    }

    public StageNameRVT getStageName() {
        return stageName;
    }

    public void setProcessGroupID(String processGroupID) {
        this.processGroupID = processGroupID;
    }

    public void setProcessIDs(ProcessInstanceID[] processIDs) {
        this.processIDs = processIDs;
    }

    public void setStageName(StageNameRVT stageName) {
        this.stageName = stageName;
    }
}
