// Stand-in for the service interface library (outside code, not available): input of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class AvailableProductsForAssignedOfferInput implements Serializable {
    private AssignedOfferRef[] assignedOfferRefs;

    public AssignedOfferRef[] getAssignedOfferRefs() {
        return assignedOfferRefs;
    }

    public void setAssignedOfferRefs(AssignedOfferRef[] assignedOfferRefs) {
        this.assignedOfferRefs = assignedOfferRefs;
    }
}
