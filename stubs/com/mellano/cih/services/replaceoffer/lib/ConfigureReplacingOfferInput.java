// Stand-in for the service interface library (outside code, not available): input of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;

public class ConfigureReplacingOfferInput extends ReplaceOfferInputBase {
    private ImplementedOffer newOffer;

    public ImplementedOffer getNewOffer() {
        return newOffer;
    }

    public void setNewOffer(ImplementedOffer newOffer) {
        this.newOffer = newOffer;
    }
}
