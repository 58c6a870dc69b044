// Stand-in for the service interface library (outside code, not available): output of the process manager services
package com.mellano.cih.services.processmanager.lib;

import java.io.Serializable;

public class GetDataOfStepInStageOutput implements Serializable {
    private NavigationResultInfo navigationResult;

    public void setNavigationResult(NavigationResultInfo navigationResult) {
        this.navigationResult = navigationResult;
    }
}
