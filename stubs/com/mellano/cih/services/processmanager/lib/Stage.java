// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.oms.rvt.domain.StageNameRVT;
import com.mellano.cih.services.oms.rvt.domain.StageStateRVT;
import java.io.Serializable;

public class Stage implements Serializable {
    private StageNameRVT stageName;
    private StageStateRVT stageState;
    private boolean repeatAllowed;

    public StageNameRVT getStageName() {
        return stageName;
    }

    public void setStageName(StageNameRVT stageName) {
        this.stageName = stageName;
    }

    public StageStateRVT getStageState() {
        return stageState;
    }

    public void setStageState(StageStateRVT stageState) {
        this.stageState = stageState;
    }

    public boolean isRepeatAllowed() {
        return repeatAllowed;
    }

    public void setRepeatAllowed(boolean repeatAllowed) {
        this.repeatAllowed = repeatAllowed;
    }
}
