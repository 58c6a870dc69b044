// Stand-in for the service interface library (outside code, not available): input of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.oms.rvt.domain.StageNameRVT;

public class ReturnToStageInput extends ReturnToInputBase {
    private StageNameRVT stageName;

    public StageNameRVT getStageName() {
        return stageName;
    }

    public void setStageName(StageNameRVT stageName) {
        this.stageName = stageName;
    }
}
