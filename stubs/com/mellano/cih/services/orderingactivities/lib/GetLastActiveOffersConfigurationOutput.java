// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class GetLastActiveOffersConfigurationOutput implements Serializable {
    private ImplementedOffer[] lastActiveSourceOffers;

    public void setLastActiveSourceOffers(ImplementedOffer[] lastActiveSourceOffers) {
        this.lastActiveSourceOffers = lastActiveSourceOffers;
    }
}
