// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class ReplaceOffersData implements Serializable {
    private ImplementedProduct[] sourceProducts;
    private ImplementedOffer[] targetOffers;

    public ImplementedProduct[] getSourceProducts() {
        return sourceProducts;
    }

    public void setSourceProducts(ImplementedProduct[] sourceProducts) {
        this.sourceProducts = sourceProducts;
    }

    public ImplementedOffer[] getTargetOffers() {
        return targetOffers;
    }

    public void setTargetOffers(ImplementedOffer[] targetOffers) {
        this.targetOffers = targetOffers;
    }
}
