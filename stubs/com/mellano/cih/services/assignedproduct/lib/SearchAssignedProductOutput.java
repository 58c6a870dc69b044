// Stand-in for the service interface library (outside code, not available): output of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.core.PaginationInfo;
import java.io.Serializable;

public class SearchAssignedProductOutput implements Serializable {
    private PaginationInfo paginationInfo;
    private SearchAssignedProductHierarchy[] searchAssignedProductHierarchies;

    public void setPaginationInfo(PaginationInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }

    public void setSearchAssignedProductHierarchies(SearchAssignedProductHierarchy[] searchAssignedProductHierarchies) {
        this.searchAssignedProductHierarchies = searchAssignedProductHierarchies;
    }

    public PaginationInfo getPaginationInfo() {
        return paginationInfo;
    }

    public SearchAssignedProductHierarchy[] getSearchAssignedProductHierarchies() {
        return searchAssignedProductHierarchies;
    }
}
