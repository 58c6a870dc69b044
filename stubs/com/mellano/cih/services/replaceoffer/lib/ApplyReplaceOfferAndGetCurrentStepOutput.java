// Stand-in for the service interface library (outside code, not available): output of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import java.io.Serializable;

public class ApplyReplaceOfferAndGetCurrentStepOutput implements Serializable {
    private NavigationResultInfo navigationResult;

    public void setNavigationResult(NavigationResultInfo navigationResult) {
        this.navigationResult = navigationResult;
    }
}
