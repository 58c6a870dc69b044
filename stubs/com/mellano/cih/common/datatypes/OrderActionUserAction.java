// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.rvt.domain.OrderActionUserActionRVT;

public class OrderActionUserAction extends Action {
    private OrderActionUserActionRVT action;
    private boolean allowed;
    private boolean multipleAllowed;

    public OrderActionUserActionRVT getAction() {
        return action;
    }

    public void setAction(OrderActionUserActionRVT action) {
        this.action = action;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isMultipleAllowed() {
        return multipleAllowed;
    }

    public void setMultipleAllowed(boolean multipleAllowed) {
        this.multipleAllowed = multipleAllowed;
    }
}
