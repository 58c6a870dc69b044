// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.io.Serializable;

public class ReplaceOfferData implements Serializable {
    private ImplementedOffer currentOffer;
    private ImplementedOffer newOffer;
    private StepInstance[] replaceOfferOrderActions;

    public ImplementedOffer getCurrentOffer() {
        return currentOffer;
    }

    public void setCurrentOffer(ImplementedOffer currentOffer) {
        this.currentOffer = currentOffer;
    }

    public ImplementedOffer getNewOffer() {
        return newOffer;
    }

    public void setNewOffer(ImplementedOffer newOffer) {
        this.newOffer = newOffer;
    }

    public void setReplaceOfferOrderActions(StepInstance[] replaceOfferOrderActions) {
        this.replaceOfferOrderActions = replaceOfferOrderActions;
    }
}
