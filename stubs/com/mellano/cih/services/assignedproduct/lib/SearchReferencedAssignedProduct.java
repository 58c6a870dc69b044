// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;

public class SearchReferencedAssignedProduct implements Serializable {
    private AssignedProductHeader assignedProductHeader;
    private boolean candidate;
    private boolean inCurrentOffer;
    private boolean inCurrentOrder;
    private Message nonAvailabilityReason;

    public AssignedProductHeader getAssignedProductHeader() {
        return assignedProductHeader;
    }

    public void setCandidate(boolean candidate) {
        this.candidate = candidate;
    }

    public void setInCurrentOffer(boolean inCurrentOffer) {
        this.inCurrentOffer = inCurrentOffer;
    }

    public void setInCurrentOrder(boolean inCurrentOrder) {
        this.inCurrentOrder = inCurrentOrder;
    }

    public void setNonAvailabilityReason(Message nonAvailabilityReason) {
        this.nonAvailabilityReason = nonAvailabilityReason;
    }

    public void setAssignedProductHeader(AssignedProductHeader assignedProductHeader) {
        this.assignedProductHeader = assignedProductHeader;
    }
}
