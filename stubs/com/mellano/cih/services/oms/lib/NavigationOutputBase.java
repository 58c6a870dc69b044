// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import java.io.Serializable;

public class NavigationOutputBase implements Serializable {
    private NavigationResultInfo navigationResult;

    public NavigationResultInfo getNavigationResult() {
        return navigationResult;
    }

    public void setNavigationResult(NavigationResultInfo navigationResult) {
        this.navigationResult = navigationResult;
    }
}
