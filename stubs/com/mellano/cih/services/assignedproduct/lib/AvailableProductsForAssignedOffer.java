// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.ProductQuantity;
import java.io.Serializable;

public class AvailableProductsForAssignedOffer implements Serializable {
    private AssignedOffer assignedOffer;
    private AvailableOffer availableOffer;
    private ProductQuantity[] quantity;

    public void setAssignedOffer(AssignedOffer assignedOffer) {
        this.assignedOffer = assignedOffer;
    }

    public void setAvailableOffer(AvailableOffer availableOffer) {
        this.availableOffer = availableOffer;
    }

    public void setQuantity(ProductQuantity[] quantity) {
        this.quantity = quantity;
    }

    public AvailableOffer getAvailableOffer() {
        return availableOffer;
    }

    public ProductQuantity[] getQuantity() {
        return quantity;
    }
}
