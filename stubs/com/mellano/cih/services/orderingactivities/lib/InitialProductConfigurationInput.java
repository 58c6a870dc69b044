// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class InitialProductConfigurationInput implements Serializable {
    private ImplementedOffer[] implementedOffers;
    private StepContext stepContext;

    public ImplementedOffer[] getImplementedOffers() {
        return implementedOffers;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setImplementedOffers(ImplementedOffer[] implementedOffers) {
        this.implementedOffers = implementedOffers;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
