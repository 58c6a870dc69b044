// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import java.io.Serializable;

public class ReplaceOfferProductResults implements Serializable {
    private ReplaceOffersAndProductsOperation[] availableOperations;
    private AssignedProductRef sourceItem;

    public ReplaceOffersAndProductsOperation[] getAvailableOperations() {
        return availableOperations;
    }

    public ReplaceOffersAndProductsOperation getAvailableOperations(int i) {
        return availableOperations[i];
    }

    public void setAvailableOperations(ReplaceOffersAndProductsOperation[] availableOperations) {
        this.availableOperations = availableOperations;
    }

    public AssignedProductRef getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(AssignedProductRef sourceItem) {
        this.sourceItem = sourceItem;
    }
}
