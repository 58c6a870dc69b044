// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import java.io.Serializable;

public class ReplaceOfferInfo implements Serializable {
    private ReplaceOffersAndProductsOperation[] availableReplaceOfferAndProductOperations;
    private ReplaceOfferOperationRVT[] availableReplaceOfferOperations;
    private boolean replaceOfferImpactDefined;
    private ReplaceOffersAndProductsOperation selectedReplaceOfferAndProductOperation;
    private ReplaceOfferOperationRVT selectedReplaceOfferOperation;
    private boolean userSelectedOperation;

    public void setAvailableReplaceOfferAndProductOperations(ReplaceOffersAndProductsOperation[] availableReplaceOfferAndProductOperations) {
        this.availableReplaceOfferAndProductOperations = availableReplaceOfferAndProductOperations;
    }

    public void setAvailableReplaceOfferOperations(ReplaceOfferOperationRVT[] availableReplaceOfferOperations) {
        this.availableReplaceOfferOperations = availableReplaceOfferOperations;
    }

    public void setReplaceOfferImpactDefined(boolean replaceOfferImpactDefined) {
        this.replaceOfferImpactDefined = replaceOfferImpactDefined;
    }

    public ReplaceOffersAndProductsOperation getSelectedReplaceOfferAndProductOperation() {
        return selectedReplaceOfferAndProductOperation;
    }

    public void setSelectedReplaceOfferAndProductOperation(ReplaceOffersAndProductsOperation selectedReplaceOfferAndProductOperation) {
        this.selectedReplaceOfferAndProductOperation = selectedReplaceOfferAndProductOperation;
    }

    public ReplaceOfferOperationRVT getSelectedReplaceOfferOperation() {
        return selectedReplaceOfferOperation;
    }

    public void setSelectedReplaceOfferOperation(ReplaceOfferOperationRVT selectedReplaceOfferOperation) {
        this.selectedReplaceOfferOperation = selectedReplaceOfferOperation;
    }

    public void setUserSelectedOperation(boolean userSelectedOperation) {
        this.userSelectedOperation = userSelectedOperation;
    }
}
