// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.address.lib.PhysicalAddressDetails;
import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import com.mellano.cih.services.subscription.lib.SubscriptionGroup;
import java.io.Serializable;
import java.util.Date;

public class RetrieveCatalogProductForConfigurationInput implements Serializable {
    private ImplementedOffer[] catalogProducts;
    private CustomerProfile customerProfile;
    private PhysicalAddressDetails installationAddress;
    private CompatibilityChecksOptions productCatalogConfigurationOptions;
    private boolean quotationRequired;
    private Date quoteEffectiveDate;
    private SubscriptionGroup subscriptionGroup;

    public ImplementedOffer[] getCatalogProducts() {
        return catalogProducts;
    }

    public void setCatalogProducts(ImplementedOffer[] catalogProducts) {
        this.catalogProducts = catalogProducts;
    }

    public CustomerProfile getCustomerProfile() {
        return customerProfile;
    }

    public PhysicalAddressDetails getInstallationAddress() {
        return installationAddress;
    }

    public CompatibilityChecksOptions getProductCatalogConfigurationOptions() {
        return productCatalogConfigurationOptions;
    }

    public boolean isQuotationRequired() {
        return quotationRequired;
    }

    public Date getQuoteEffectiveDate() {
        return quoteEffectiveDate;
    }

    public SubscriptionGroup getSubscriptionGroup() {
        return subscriptionGroup;
    }
}
