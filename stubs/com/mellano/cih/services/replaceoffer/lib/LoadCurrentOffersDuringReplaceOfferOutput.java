// Stand-in for the service interface library (outside code, not available): output of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import java.io.Serializable;

public class LoadCurrentOffersDuringReplaceOfferOutput implements Serializable {
    private ImplementedOffer[] currentOffers;

    public void setCurrentOffers(ImplementedOffer[] currentOffers) {
        this.currentOffers = currentOffers;
    }
}
