// Stand-in for the service interface library (outside code, not available): input of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.customerprofile.lib.CustomerProfileRef;
import com.mellano.cih.services.oms.rvt.domain.EligibilityValueRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRef;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupRef;
import java.io.Serializable;

public class CheckEligibilityRulesInput implements Serializable {
    private boolean anonymousInd;
    private boolean checkForAllOffers;
    private CustomerProfileRef customerProfileRef;
    private EligibilityValueRVT[] eligibilityValues;
    private OrderingCatalogOfferRef[] orderingCatalogOfferRefList;
    private SubscriptionGroupRef subscriptionGroupRef;

    public boolean isAnonymousInd() {
        return anonymousInd;
    }

    public boolean isCheckForAllOffers() {
        return checkForAllOffers;
    }

    public CustomerProfileRef getCustomerProfileRef() {
        return customerProfileRef;
    }

    public EligibilityValueRVT[] getEligibilityValues() {
        return eligibilityValues;
    }

    public OrderingCatalogOfferRef[] getOrderingCatalogOfferRefList() {
        return orderingCatalogOfferRefList;
    }

    public SubscriptionGroupRef getSubscriptionGroupRef() {
        return subscriptionGroupRef;
    }

    public void setAnonymousInd(boolean anonymousInd) {
        this.anonymousInd = anonymousInd;
    }

    public void setCheckForAllOffers(boolean checkForAllOffers) {
        this.checkForAllOffers = checkForAllOffers;
    }

    public void setCustomerProfileRef(CustomerProfileRef customerProfileRef) {
        this.customerProfileRef = customerProfileRef;
    }

    public void setEligibilityValues(EligibilityValueRVT[] eligibilityValues) {
        this.eligibilityValues = eligibilityValues;
    }

    public void setOrderingCatalogOfferRefList(OrderingCatalogOfferRef[] orderingCatalogOfferRefList) {
        this.orderingCatalogOfferRefList = orderingCatalogOfferRefList;
    }

    public void setSubscriptionGroupRef(SubscriptionGroupRef subscriptionGroupRef) {
        this.subscriptionGroupRef = subscriptionGroupRef;
    }
}
