// Stand-in for the service interface library (outside code, not available): output of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.ProductQuantity;
import java.io.Serializable;

public class AvailableProductsAndQuotesForAssignedOfferOutput implements Serializable {
    private boolean addProductToOfferAllowed;
    private SearchAssignedProductHierarchy[] assignedProducts;
    private ProductQuantity[] availableProductQuantity;
    private ImplementedOffer implementedOffer;
    private ValidationFeedback validationFeedback;

    public void setAddProductToOfferAllowed(boolean addProductToOfferAllowed) {
        this.addProductToOfferAllowed = addProductToOfferAllowed;
    }

    public void setAssignedProducts(SearchAssignedProductHierarchy[] assignedProducts) {
        this.assignedProducts = assignedProducts;
    }

    public void setAvailableProductQuantity(ProductQuantity[] availableProductQuantity) {
        this.availableProductQuantity = availableProductQuantity;
    }

    public void setImplementedOffer(ImplementedOffer implementedOffer) {
        this.implementedOffer = implementedOffer;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
