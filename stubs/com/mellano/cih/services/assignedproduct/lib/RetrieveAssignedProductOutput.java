// Stand-in for the service interface library (outside code, not available): output of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class RetrieveAssignedProductOutput implements Serializable {
    private AssignedProduct[] assignedProduct;

    public AssignedProduct[] getAssignedProduct() {
        return assignedProduct;
    }

    public void setAssignedProduct(AssignedProduct[] assignedProduct) {
        this.assignedProduct = assignedProduct;
    }
}
