// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import java.io.Serializable;

public class NavigationInputBase implements Serializable {
    private SharedStepInstancesData sharedStepInstancesData;

    public SharedStepInstancesData getSharedStepInstancesData() {
        return sharedStepInstancesData;
    }

    public void setSharedStepInstancesData(SharedStepInstancesData sharedStepInstancesData) {
        this.sharedStepInstancesData = sharedStepInstancesData;
    }
}
