// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.orderingactivities.lib.BaseSDO;
import java.io.Serializable;

public class SharedStepInstancesData implements Serializable {
    private ProcessGroupInstance processGroupInstance;
    private BaseSDO sharedDataObject;

    public ProcessGroupInstance getProcessGroupInstance() {
        return processGroupInstance;
    }

    public void setProcessGroupInstance(ProcessGroupInstance processGroupInstance) {
        this.processGroupInstance = processGroupInstance;
    }

    public BaseSDO getSharedDataObject() {
        return sharedDataObject;
    }

    public void setSharedDataObject(BaseSDO sharedDataObject) {
        this.sharedDataObject = sharedDataObject;
    }
}
