// Stand-in for the service interface library (outside code, not available): input of the process manager services
package com.mellano.cih.services.processmanager.lib;

public class ReturnToStepByLogicalNameInput extends ReturnToInputBase {
    private ScreenLogicalName screenLogicalName;

    public ScreenLogicalName getScreenLogicalName() {
        return screenLogicalName;
    }

    public void setScreenLogicalName(ScreenLogicalName screenLogicalName) {
        this.screenLogicalName = screenLogicalName;
    }
}
