// Stand-in for the service interface library (outside code, not available): datatype of the process manager services
package com.mellano.cih.services.processmanager.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;

public class OrderingProcessInstanceDataObject extends DataObject {
    private AssignedProductHeader assignedProductHeader;
    private OrderActionHeader orderActionHeader;

    public AssignedProductHeader getAssignedProductHeader() {
        return assignedProductHeader;
    }

    public void setAssignedProductHeader(AssignedProductHeader assignedProductHeader) {
        this.assignedProductHeader = assignedProductHeader;
    }

    public OrderActionHeader getOrderActionHeader() {
        return orderActionHeader;
    }

    public void setOrderActionHeader(OrderActionHeader orderActionHeader) {
        this.orderActionHeader = orderActionHeader;
    }
}
