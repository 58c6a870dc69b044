// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.processmanager.lib.ActionProcess;
import java.io.Serializable;

public class StartOrderOutput implements Serializable {
    private ActionProcess[] actionProcesses;
    private String processGroupID;

    public ActionProcess[] getActionProcesses() {
        return actionProcesses;
    }

    public void setActionProcesses(ActionProcess[] actionProcesses) {
        this.actionProcesses = actionProcesses;
    }

    public String getProcessGroupID() {
        return processGroupID;
    }

    public void setProcessGroupID(String processGroupID) {
        this.processGroupID = processGroupID;
    }
}
