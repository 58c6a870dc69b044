// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class ValidatedItem implements Serializable {
    private ImplementedOffer offer;

    public void setOffer(ImplementedOffer offer) {
        this.offer = offer;
    }
}
