// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.rvt.domain.EligibilityValueRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import java.io.Serializable;

public class AvailableOffer implements Serializable {
    private OrderingCatalogOffer catalogOffer;
    private AvailableProduct[] childAvailableProducts;
    private EligibilityResults[] eligibilityResults;
    private EligibilityValueRVT eligibilityValue;

    public OrderingCatalogOffer getCatalogOffer() {
        return catalogOffer;
    }

    public void setCatalogOffer(OrderingCatalogOffer catalogOffer) {
        this.catalogOffer = catalogOffer;
    }

    public AvailableProduct[] getChildAvailableProducts() {
        return childAvailableProducts;
    }

    public void setChildAvailableProducts(AvailableProduct[] childAvailableProducts) {
        this.childAvailableProducts = childAvailableProducts;
    }

    public void setEligibilityResults(EligibilityResults[] eligibilityResults) {
        this.eligibilityResults = eligibilityResults;
    }

    public EligibilityValueRVT getEligibilityValue() {
        return eligibilityValue;
    }

    public void setEligibilityValue(EligibilityValueRVT eligibilityValue) {
        this.eligibilityValue = eligibilityValue;
    }
}
