// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.ValidationFeedback;
import java.io.Serializable;

public class UpdateNewAddedProductsOutput implements Serializable {
    private ProductRelationsState[] productRelationsState;
    private ValidationFeedback validationFeedback;

    public void setProductRelationsState(ProductRelationsState[] productRelationsState) {
        this.productRelationsState = productRelationsState;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.validationFeedback = validationFeedback;
    }
}
