// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import com.mellano.cih.services.subscription.lib.SubscriptionGroup;
import java.io.Serializable;

public class CheckOrderedProductCompatibilityInput implements Serializable {
    private boolean anonymousCustomer;
    private CompatibilityChecksOptions checkRulesOptions;
    private CustomerProfile customerProfile;
    private ImplementedProduct[] modifiedProducts;
    private ImplementedOffer[] newProducts;
    private SubscriptionGroup subscriptionGroup;

    public boolean isAnonymousCustomer() {
        return anonymousCustomer;
    }

    public CompatibilityChecksOptions getCheckRulesOptions() {
        return checkRulesOptions;
    }

    public CustomerProfile getCustomerProfile() {
        return customerProfile;
    }

    public ImplementedProduct[] getModifiedProducts() {
        return modifiedProducts;
    }

    public void setModifiedProducts(ImplementedProduct[] modifiedProducts) {
        this.modifiedProducts = modifiedProducts;
    }

    public ImplementedOffer[] getNewProducts() {
        return newProducts;
    }

    public void setNewProducts(ImplementedOffer[] newProducts) {
        this.newProducts = newProducts;
    }

    public SubscriptionGroup getSubscriptionGroup() {
        return subscriptionGroup;
    }

    public void setAnonymousCustomer(boolean anonymousCustomer) {
        this.anonymousCustomer = anonymousCustomer;
    }

    public void setCheckRulesOptions(CompatibilityChecksOptions checkRulesOptions) {
        this.checkRulesOptions = checkRulesOptions;
    }

    public void setCustomerProfile(CustomerProfile customerProfile) {
        this.customerProfile = customerProfile;
    }

    public void setSubscriptionGroup(SubscriptionGroup subscriptionGroup) {
        this.subscriptionGroup = subscriptionGroup;
    }
}
