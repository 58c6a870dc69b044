// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.core.PaginationInfo;
import java.io.Serializable;

public class SearchAssignedProductReferencesOutput implements Serializable {
    private AssignedReferenceRelation[] assignedReferenceRelation;
    private PaginationInfo paginationInfo;

    public void setAssignedReferenceRelation(AssignedReferenceRelation[] assignedReferenceRelation) {
        this.assignedReferenceRelation = assignedReferenceRelation;
    }

    public void setPaginationInfo(PaginationInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }
}
