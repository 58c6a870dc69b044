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
}
