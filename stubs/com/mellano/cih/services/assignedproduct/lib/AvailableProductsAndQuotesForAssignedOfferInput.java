// Stand-in for the service interface library (outside code, not available): input of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import java.io.Serializable;

public class AvailableProductsAndQuotesForAssignedOfferInput implements Serializable {
    private AssignedOfferRef assignedOfferRef;
    private ImplementedOffer implementedOffer;
    private boolean includeAPInfo;

    public AssignedOfferRef getAssignedOfferRef() {
        return assignedOfferRef;
    }

    public ImplementedOffer getImplementedOffer() {
        return implementedOffer;
    }

    public boolean isIncludeAPInfo() {
        return includeAPInfo;
    }

    public void setAssignedOfferRef(AssignedOfferRef assignedOfferRef) {
        this.assignedOfferRef = assignedOfferRef;
    }

    public void setImplementedOffer(ImplementedOffer implementedOffer) {
        this.implementedOffer = implementedOffer;
    }

    public void setIncludeAPInfo(boolean includeAPInfo) {
        this.includeAPInfo = includeAPInfo;
    }
}
