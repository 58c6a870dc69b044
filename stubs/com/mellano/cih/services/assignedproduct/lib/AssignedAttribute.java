// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.orderingactivities.lib.OrderingAttributeDisplayInformation;
import java.io.Serializable;

public class AssignedAttribute implements Serializable {
    private OrderingAttributeDisplayInformation assignedAttributeDisplayInformation;

    public OrderingAttributeDisplayInformation getAssignedAttributeDisplayInformation() {
        return assignedAttributeDisplayInformation;
    }

    public void setAssignedAttributeDisplayInformation(OrderingAttributeDisplayInformation assignedAttributeDisplayInformation) {
        this.assignedAttributeDisplayInformation = assignedAttributeDisplayInformation;
    }
}
