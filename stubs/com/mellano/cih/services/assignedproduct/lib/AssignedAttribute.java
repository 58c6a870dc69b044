// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.orderingactivities.lib.OrderingAttributeDisplayInformation;
import com.mellano.cih.common.datatypes.AttributeValue;
import java.io.Serializable;

public class AssignedAttribute implements Serializable {
    private OrderingAttributeDisplayInformation assignedAttributeDisplayInformation;
    private AttributeValue attributeValue;

    public OrderingAttributeDisplayInformation getAssignedAttributeDisplayInformation() {
        return assignedAttributeDisplayInformation;
    }

    public void setAssignedAttributeDisplayInformation(OrderingAttributeDisplayInformation assignedAttributeDisplayInformation) {
        this.assignedAttributeDisplayInformation = assignedAttributeDisplayInformation;
    }

    public AttributeValue getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(AttributeValue attributeValue) {
        this.attributeValue = attributeValue;
    }
}
