// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import java.io.Serializable;

public class RetrieveAssignedProductHierarchyOutput implements Serializable {
    private SearchAssignedProductHierarchy[] assignedProductHierarchies;

    public SearchAssignedProductHierarchy[] getAssignedProductHierarchies() {
        return assignedProductHierarchies;
    }

    public void setAssignedProductHierarchies(SearchAssignedProductHierarchy[] assignedProductHierarchies) {
        this.assignedProductHierarchies = assignedProductHierarchies;
    }
}
