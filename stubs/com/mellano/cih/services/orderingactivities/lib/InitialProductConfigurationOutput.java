// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.lib.NavigationOutputBase;

public class InitialProductConfigurationOutput extends NavigationOutputBase {
    private ImplementedOffer[] implementedOffers;

    public ImplementedOffer[] getImplementedOffers() {
        return implementedOffers;
    }

    public void setImplementedOffers(ImplementedOffer[] implementedOffers) {
        this.implementedOffers = implementedOffers;
    }
}
