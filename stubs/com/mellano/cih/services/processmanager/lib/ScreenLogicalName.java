// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import java.io.Serializable;

public class ScreenLogicalName implements Serializable {
    private String screenLogicalName;

    public String getScreenLogicalName() {
        return screenLogicalName;
    }

    public void setScreenLogicalName(String screenLogicalName) {
        this.screenLogicalName = screenLogicalName;
    }
}
