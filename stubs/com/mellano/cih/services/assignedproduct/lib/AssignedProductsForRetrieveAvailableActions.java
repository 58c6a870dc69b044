// Stand-in for the service interface library (outside code, not available): assignedproduct datatype
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class AssignedProductsForRetrieveAvailableActions implements Serializable {
    private AssignedProductRef[] assignedProductRef;

    public AssignedProductRef[] getAssignedProductRef() {
        return assignedProductRef;
    }
}
