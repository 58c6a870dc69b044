// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import java.io.Serializable;

public class SearchOrderAction implements Serializable {
    private AssignedProductHeader assignedProductHeader;
    private String currentSituation;
    private boolean mandatoryInOffer;
    private boolean matchCriteriaInd;
    private OrderActionHeader orderActionHeader;

    public AssignedProductHeader getAssignedProductHeader() {
        return assignedProductHeader;
    }

    public void setAssignedProductHeader(AssignedProductHeader assignedProductHeader) {
        this.assignedProductHeader = assignedProductHeader;
    }

    public void setCurrentSituation(String currentSituation) {
        this.currentSituation = currentSituation;
    }

    public void setMandatoryInOffer(boolean mandatoryInOffer) {
        this.mandatoryInOffer = mandatoryInOffer;
    }

    public void setMatchCriteriaInd(boolean matchCriteriaInd) {
        this.matchCriteriaInd = matchCriteriaInd;
    }

    public void setOrderActionHeader(OrderActionHeader orderActionHeader) {
        this.orderActionHeader = orderActionHeader;
    }
}
