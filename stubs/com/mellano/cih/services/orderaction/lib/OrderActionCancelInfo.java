// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class OrderActionCancelInfo implements Serializable {
    private boolean cancelProcessExists;
    private OrderActionID cancelledOrderActionID;
    private OrderActionID cancellingOrderActionID;

    public void setCancelProcessExists(boolean cancelProcessExists) {
        this.cancelProcessExists = cancelProcessExists;
    }

    public void setCancelledOrderActionID(OrderActionID cancelledOrderActionID) {
        this.cancelledOrderActionID = cancelledOrderActionID;
    }

    public void setCancellingOrderActionID(OrderActionID cancellingOrderActionID) {
        this.cancellingOrderActionID = cancellingOrderActionID;
    }
}
