// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import java.io.Serializable;

public class OrderActionAndAssignedProductHeaders implements Serializable {
    private AssignedProductHeader assignedProductHeader;

    public void setAssignedProductHeader(AssignedProductHeader assignedProductHeader) {
        this.assignedProductHeader = assignedProductHeader;
    }
}
