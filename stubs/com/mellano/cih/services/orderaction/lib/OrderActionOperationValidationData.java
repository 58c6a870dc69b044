// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import java.io.Serializable;

public class OrderActionOperationValidationData implements Serializable {
    private AssignedProductHeader assignedProductHeader;
    private Message message;
    private OrderActionHeader orderActionHeader;
    private boolean userSelection;

    public void setAssignedProductHeader(AssignedProductHeader assignedProductHeader) {
        this.assignedProductHeader = assignedProductHeader;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public OrderActionHeader getOrderActionHeader() {
        return orderActionHeader;
    }

    public void setOrderActionHeader(OrderActionHeader orderActionHeader) {
        this.orderActionHeader = orderActionHeader;
    }

    public void setUserSelection(boolean userSelection) {
        this.userSelection = userSelection;
    }
}
