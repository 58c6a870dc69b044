// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.services.assignedproduct.lib.SearchReferencedAssignedProductHierarchy;
import java.io.Serializable;

public class SearchReferencedAssignedProductOutput implements Serializable {
    private PaginationInfo paginationInfo;
    private SearchReferencedAssignedProductHierarchy[] searchReferencedAssignedProductHierarchy;
    private ValidationFeedback validationFeedback;

    public void setPaginationInfo(PaginationInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }

    public void setSearchReferencedAssignedProductHierarchy(SearchReferencedAssignedProductHierarchy[] searchReferencedAssignedProductHierarchy) {
        this.searchReferencedAssignedProductHierarchy = searchReferencedAssignedProductHierarchy;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
