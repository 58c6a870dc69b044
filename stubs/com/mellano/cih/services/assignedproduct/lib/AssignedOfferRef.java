// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class AssignedOfferRef implements Serializable {
    private AssignedOfferID assignedOfferID;

    public AssignedOfferID getAssignedOfferID() {
        return assignedOfferID;
    }

    public void setAssignedOfferID(AssignedOfferID assignedOfferID) {
        this.assignedOfferID = assignedOfferID;
    }
}
