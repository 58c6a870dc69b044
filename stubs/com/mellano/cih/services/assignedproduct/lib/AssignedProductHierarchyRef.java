// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class AssignedProductHierarchyRef implements Serializable {
    private AssignedProductRef includedAssignedProduct;
    private AssignedProductRef rootAssignedProduct;

    public AssignedProductRef getIncludedAssignedProduct() {
        return includedAssignedProduct;
    }

    public void setIncludedAssignedProduct(AssignedProductRef includedAssignedProduct) {
        this.includedAssignedProduct = includedAssignedProduct;
    }

    public AssignedProductRef getRootAssignedProduct() {
        return rootAssignedProduct;
    }

    public void setRootAssignedProduct(AssignedProductRef rootAssignedProduct) {
        this.rootAssignedProduct = rootAssignedProduct;
    }
}
