// Stand-in for the service interface library (outside code, not available): output of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;

public class AvailableProductsForAssignedOfferOutput implements Serializable {
    private AvailableProductsForAssignedOffer[] availableProductsForAssignedOffer;
    private Message[] informationMessages;

    public void setAvailableProductsForAssignedOffer(AvailableProductsForAssignedOffer[] availableProductsForAssignedOffer) {
        this.availableProductsForAssignedOffer = availableProductsForAssignedOffer;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }
}
