// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.address.lib.PhysicalAddressDetails;
import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import com.mellano.cih.services.subscription.lib.SubscriptionGroup;
import java.io.Serializable;
import java.util.Date;

public class RetrieveQuoteInfoInput implements Serializable {
    private boolean anonymousCustomer;
    private boolean compatibilityCheckRequired;
    private CompatibilityChecksOptions compatibilityChecksOptions;
    private CustomerProfile customerProfile;
    private PhysicalAddressDetails installationAddress;
    private ImplementedProduct[] modifiedProducts;
    private ImplementedOffer[] newProducts;
    private Date quoteEffectiveDate;
    private SubscriptionGroup subscriptionGroup;

    public boolean isAnonymousCustomer() {
        return anonymousCustomer;
    }

    public boolean isCompatibilityCheckRequired() {
        return compatibilityCheckRequired;
    }

    public CompatibilityChecksOptions getCompatibilityChecksOptions() {
        return compatibilityChecksOptions;
    }

    public CustomerProfile getCustomerProfile() {
        return customerProfile;
    }

    public PhysicalAddressDetails getInstallationAddress() {
        return installationAddress;
    }

    public ImplementedProduct[] getModifiedProducts() {
        return modifiedProducts;
    }

    public ImplementedOffer[] getNewProducts() {
        return newProducts;
    }

    public Date getQuoteEffectiveDate() {
        return quoteEffectiveDate;
    }

    public SubscriptionGroup getSubscriptionGroup() {
        return subscriptionGroup;
    }

    public void setAnonymousCustomer(boolean anonymousCustomer) {
        this.anonymousCustomer = anonymousCustomer;
    }

    public void setCompatibilityCheckRequired(boolean compatibilityCheckRequired) {
        this.compatibilityCheckRequired = compatibilityCheckRequired;
    }

    public void setCompatibilityChecksOptions(CompatibilityChecksOptions compatibilityChecksOptions) {
        this.compatibilityChecksOptions = compatibilityChecksOptions;
    }

    public void setCustomerProfile(CustomerProfile customerProfile) {
        this.customerProfile = customerProfile;
    }

    public void setInstallationAddress(PhysicalAddressDetails installationAddress) {
        this.installationAddress = installationAddress;
    }

    public void setModifiedProducts(ImplementedProduct[] modifiedProducts) {
        this.modifiedProducts = modifiedProducts;
    }

    public void setNewProducts(ImplementedOffer[] newProducts) {
        this.newProducts = newProducts;
    }

    public void setQuoteEffectiveDate(Date quoteEffectiveDate) {
        this.quoteEffectiveDate = quoteEffectiveDate;
    }

    public void setSubscriptionGroup(SubscriptionGroup subscriptionGroup) {
        this.subscriptionGroup = subscriptionGroup;
    }
}
