// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.assignedproduct.lib.RetrieveAvailableActionsForAssignedProduct;
import java.io.Serializable;

public class RetrieveAvailableActionsForAssignedProductOutput implements Serializable {
    private RetrieveAvailableActionsForAssignedProduct[] retrieveAvailableActionsForAssignedProduct;

    public void setRetrieveAvailableActionsForAssignedProduct(RetrieveAvailableActionsForAssignedProduct[] retrieveAvailableActionsForAssignedProduct) {
        this.retrieveAvailableActionsForAssignedProduct = retrieveAvailableActionsForAssignedProduct;
    }

    public RetrieveAvailableActionsForAssignedProduct[] getRetrieveAvailableActionsForAssignedProduct() {
        return retrieveAvailableActionsForAssignedProduct;
    }
}
