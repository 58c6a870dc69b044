// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import java.io.Serializable;

public class MustReplaceOffer implements Serializable {
    private String replaceInd;
    private AssignedOfferID sourceProduct;

    public void setReplaceInd(String replaceInd) {
        this.replaceInd = replaceInd;
    }

    public void setSourceProduct(AssignedOfferID sourceProduct) {
        this.sourceProduct = sourceProduct;
    }
}
