// Stand-in for the service interface library (outside code, not available): datatype of the offer services
package com.mellano.cih.services.offer.lib;

import java.io.Serializable;

public class OfferInstance implements Serializable {
    private int offerInstance;

    public void setOfferInstance(int offerInstance) {
        this.offerInstance = offerInstance;
    }
}
