// Stand-in for the service interface library (outside code, not available): output of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.CatalogOfferEligibility;
import java.io.Serializable;

public class CheckEligibilityRulesOutput implements Serializable {
    private CatalogOfferEligibility[] catalogOffersEligibility;

    public void setCatalogOffersEligibility(CatalogOfferEligibility[] catalogOffersEligibility) {
        this.catalogOffersEligibility = catalogOffersEligibility;
    }
}
