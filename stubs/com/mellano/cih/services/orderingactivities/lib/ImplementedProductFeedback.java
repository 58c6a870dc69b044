// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import java.io.Serializable;

public class ImplementedProductFeedback implements Serializable {
    private ImplementedProduct implementedProduct;
    private ValidationFeedback validationFeedback;

    public ImplementedProduct getImplementedProduct() {
        return implementedProduct;
    }

    public void setImplementedProduct(ImplementedProduct implementedProduct) {
        this.implementedProduct = implementedProduct;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
