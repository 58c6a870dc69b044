// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.rvt.domain.NavigationUserActionRVT;
import java.io.Serializable;

public class NavigationUserAction implements Serializable {
    private NavigationUserActionRVT action;
    private boolean allowed;

    public void setAction(NavigationUserActionRVT action) {
        this.action = action;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
