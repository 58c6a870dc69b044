// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import java.io.Serializable;

public class StartOrderInput implements Serializable {
    private boolean confirmationChecksApproved;
    private boolean markOrderAsSaved;
    private Order order;
    private OrderActionData[] orderActionsData;

    public boolean isConfirmationChecksApproved() {
        return confirmationChecksApproved;
    }

    public boolean isMarkOrderAsSaved() {
        return markOrderAsSaved;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public OrderActionData[] getOrderActionsData() {
        return orderActionsData;
    }

    public void setOrderActionsData(OrderActionData[] orderActionsData) {
        this.orderActionsData = orderActionsData;
    }

    public void setConfirmationChecksApproved(boolean confirmationChecksApproved) {
        this.confirmationChecksApproved = confirmationChecksApproved;
    }

    public void setMarkOrderAsSaved(boolean markOrderAsSaved) {
        this.markOrderAsSaved = markOrderAsSaved;
    }
}
