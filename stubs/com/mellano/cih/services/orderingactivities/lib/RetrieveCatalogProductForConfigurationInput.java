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

    public void setCustomerProfile(CustomerProfile customerProfile) {
        this.customerProfile = customerProfile;
    }

    public void setInstallationAddress(PhysicalAddressDetails installationAddress) {
        this.installationAddress = installationAddress;
    }

    public void setProductCatalogConfigurationOptions(CompatibilityChecksOptions productCatalogConfigurationOptions) {
        this.productCatalogConfigurationOptions = productCatalogConfigurationOptions;
    }

    public void setQuotationRequired(boolean quotationRequired) {
        this.quotationRequired = quotationRequired;
    }

    public void setQuoteEffectiveDate(Date quoteEffectiveDate) {
        this.quoteEffectiveDate = quoteEffectiveDate;
    }

    public void setSubscriptionGroup(SubscriptionGroup subscriptionGroup) {
        this.subscriptionGroup = subscriptionGroup;
    }
}
