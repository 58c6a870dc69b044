// Stand-in for the service interface library (outside code, not available): output of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.oms.lib.NavigationOutputBase;

public class AvailableProductsForAssignedOfferOutput extends NavigationOutputBase {
    private AvailableProductsForAssignedOffer[] availableProductsForAssignedOffer;
    private Message[] informationMessages;

    public void setAvailableProductsForAssignedOffer(AvailableProductsForAssignedOffer[] availableProductsForAssignedOffer) {
        this.availableProductsForAssignedOffer = availableProductsForAssignedOffer;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public AvailableProductsForAssignedOffer[] getAvailableProductsForAssignedOffer() {
        return availableProductsForAssignedOffer;
    }

    public Message[] getInformationMessages() {
        return informationMessages;
    }
}
