// Stand-in for the service interface library (outside code, not available): identifier of the offer services
package com.mellano.cih.services.offer.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class OfferID extends EntityIDBase {
    public void setOfferID(String offerID) {
        setMasterId(offerID);
    }
}
