// Stand-in for the service interface library (outside code, not available): input of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import java.io.Serializable;

public class LoadCurrentOffersDuringReplaceOfferInput implements Serializable {
    private String orderID;
    private String[] requestedOffersIDs;

    public String getOrderID() {
        return orderID;
    }

    public String[] getRequestedOffersIDs() {
        return requestedOffersIDs;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setRequestedOffersIDs(String[] requestedOffersIDs) {
        this.requestedOffersIDs = requestedOffersIDs;
    }
}
