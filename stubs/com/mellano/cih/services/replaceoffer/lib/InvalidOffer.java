// Stand-in for the service interface library (outside code, not available): datatype of the replace offer services
package com.mellano.cih.services.replaceoffer.lib;

import java.io.Serializable;

public class InvalidOffer implements Serializable {
    private String assignedOfferID;
    private InvalidRelationInOffer[] invalidRelations;
    private String offerName;
    private String offerTemporaryID;

    public void setAssignedOfferID(String assignedOfferID) {
        this.assignedOfferID = assignedOfferID;
    }

    public void setInvalidRelations(InvalidRelationInOffer[] invalidRelations) {
        this.invalidRelations = invalidRelations;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setOfferTemporaryID(String offerTemporaryID) {
        this.offerTemporaryID = offerTemporaryID;
    }
}
