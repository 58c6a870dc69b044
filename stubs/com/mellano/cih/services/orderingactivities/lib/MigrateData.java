// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class MigrateData implements Serializable {
    private ImplementedProduct sourceProduct;
    private ImplementedOffer targetOffer;

    public ImplementedProduct getSourceProduct() {
        return sourceProduct;
    }

    public void setSourceProduct(ImplementedProduct sourceProduct) {
        this.sourceProduct = sourceProduct;
    }

    public ImplementedOffer getTargetOffer() {
        return targetOffer;
    }

    public void setTargetOffer(ImplementedOffer targetOffer) {
        this.targetOffer = targetOffer;
    }
}
