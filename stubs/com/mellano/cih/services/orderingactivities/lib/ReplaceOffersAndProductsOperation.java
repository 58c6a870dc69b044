// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import java.io.Serializable;

public class ReplaceOffersAndProductsOperation implements Serializable {
    private String id;
    private ReplaceOfferOperationRVT operation;
    private ImplementedOffer targetOffer;

    public void setID(String id) {
        this.id = id;
    }

    public ReplaceOfferOperationRVT getOperation() {
        return operation;
    }

    public void setOperation(ReplaceOfferOperationRVT operation) {
        this.operation = operation;
    }

    public ImplementedOffer getTargetOffer() {
        return targetOffer;
    }

    public void setTargetOffer(ImplementedOffer targetOffer) {
        this.targetOffer = targetOffer;
    }
}
