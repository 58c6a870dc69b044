// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.services.oms.rvt.domain.EligibilityValueRVT;
import com.mellano.cih.services.orderingactivities.lib.EligibilityResults;
import java.io.Serializable;

public class CatalogOfferEligibility implements Serializable {
    private OrderingCatalogOfferID catalogOfferID;
    private EligibilityResults[] eligibilityResults;
    private EligibilityValueRVT eligibilityValue;

    public void setCatalogOfferID(OrderingCatalogOfferID catalogOfferID) {
        this.catalogOfferID = catalogOfferID;
    }

    public void setEligibilityResults(EligibilityResults[] eligibilityResults) {
        this.eligibilityResults = eligibilityResults;
    }

    public void setEligibilityValue(EligibilityValueRVT eligibilityValue) {
        this.eligibilityValue = eligibilityValue;
    }
}
