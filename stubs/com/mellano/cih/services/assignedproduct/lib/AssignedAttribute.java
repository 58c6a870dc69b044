// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class AssignedAttribute implements Serializable {
    private String assignedAttributeDisplayInformation;

    public String getAssignedAttributeDisplayInformation() {
        return assignedAttributeDisplayInformation;
    }
}
