// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.services.oms.rvt.domain.LogicalNameRVT;
import java.io.Serializable;

public class StepMetaData implements Serializable {
    private DynamicAttribute[] dynamicAttributes;
    private LogicalNameRVT screenLogicalName;
    private String synchronizationMode;

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }

    public LogicalNameRVT getScreenLogicalName() {
        return screenLogicalName;
    }

    public void setScreenLogicalName(LogicalNameRVT screenLogicalName) {
        this.screenLogicalName = screenLogicalName;
    }

    public void setSynchronizationMode(String synchronizationMode) {
        this.synchronizationMode = synchronizationMode;
    }
}
