// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class ImplementedOfferFeedback implements Serializable {
    private ImplementedProductFeedback[] childImplementedProductFeedbacks;
    private ImplementedOffer implementedOffer;

    public void setChildImplementedProductFeedbacks(ImplementedProductFeedback[] childImplementedProductFeedbacks) {
        this.childImplementedProductFeedbacks = childImplementedProductFeedbacks;
    }

    public ImplementedOffer getImplementedOffer() {
        return implementedOffer;
    }

    public void setImplementedOffer(ImplementedOffer implementedOffer) {
        this.implementedOffer = implementedOffer;
    }
}
