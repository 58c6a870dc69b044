// Stand-in for the service interface library (outside code, not available): processmanager datatype
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import java.io.Serializable;

public class StepMetaData implements Serializable {
    private DynamicAttribute[] dynamicAttributes;
    private ScreenLogicalName screenLogicalName;
    private String synchronizationMode;

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }

    public ScreenLogicalName getScreenLogicalName() {
        return screenLogicalName;
    }

    public void setScreenLogicalName(ScreenLogicalName screenLogicalName) {
        this.screenLogicalName = screenLogicalName;
    }

    public void setSynchronizationMode(String synchronizationMode) {
        this.synchronizationMode = synchronizationMode;
    }
}
