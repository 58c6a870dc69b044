// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.rvt.domain.OrderUserActionRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;

public class OrderUserAction extends Action {
    private OrderUserActionRVT action;
    private boolean allowed;
    private boolean multipleAllowed;
    private SalesChannelRVT[] relinquishChannels;

    public void setAction(OrderUserActionRVT action) {
        this.action = action;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public void setMultipleAllowed(boolean multipleAllowed) {
        this.multipleAllowed = multipleAllowed;
    }

    public void setRelinquishChannels(SalesChannelRVT[] relinquishChannels) {
        this.relinquishChannels = relinquishChannels;
    }
}
