// Stand-in for the service interface library (outside code, not available): identifier of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class ProcessInstanceID extends EntityIDBase {
    public String getProcessInstanceID() {
        return getMasterId();
    }

    public void setProcessInstanceID(String processInstanceID) {
        setMasterId(processInstanceID);
    }
}
