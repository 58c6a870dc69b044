// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceID;
import com.mellano.cih.services.invoicing.lib.QuoteCustomerOffer;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import java.io.Serializable;

public class ImplementedPricingReference implements Serializable {
    private ImplementedProductActionRVT action;
    private AssignedPricingReferenceID assignedPricingID;
    private OrderingCatalogPricing catalogPricing;
    private String crossProductRuleID;
    private ImplementedDistributionChannel distributionChannel;
    private boolean enabledForDistribution;
    private OrderingCatalogPricingReferenceNameRVT name;
    private ChargeOverrideInformation oneTimeChargesOverrideInformation;
    private QuoteCustomerOffer previousQuoteCustomerOffer;
    private QuoteCustomerOffer quoteCustomerOffer;
    private ReplaceOfferInfo replaceOfferInfo;
    private TotalPrices totalPrices;

    public void setAction(ImplementedProductActionRVT action) {
        this.action = action;
    }

    public AssignedPricingReferenceID getAssignedPricingID() {
        return assignedPricingID;
    }

    public void setAssignedPricingID(AssignedPricingReferenceID assignedPricingID) {
        this.assignedPricingID = assignedPricingID;
    }

    public OrderingCatalogPricing getCatalogPricing() {
        return catalogPricing;
    }

    public void setCatalogPricing(OrderingCatalogPricing catalogPricing) {
        this.catalogPricing = catalogPricing;
    }

    public String getCrossProductRuleID() {
        return crossProductRuleID;
    }

    public void setCrossProductRuleID(String crossProductRuleID) {
        this.crossProductRuleID = crossProductRuleID;
    }

    public ImplementedDistributionChannel getDistributionChannel() {
        return distributionChannel;
    }

    public void setDistributionChannel(ImplementedDistributionChannel distributionChannel) {
        this.distributionChannel = distributionChannel;
    }

    public boolean isEnabledForDistribution() {
        return enabledForDistribution;
    }

    public void setEnabledForDistribution(boolean enabledForDistribution) {
        this.enabledForDistribution = enabledForDistribution;
    }

    public OrderingCatalogPricingReferenceNameRVT getName() {
        return name;
    }

    public void setName(OrderingCatalogPricingReferenceNameRVT name) {
        this.name = name;
    }

    public ChargeOverrideInformation getOneTimeChargesOverrideInformation() {
        return oneTimeChargesOverrideInformation;
    }

    public void setOneTimeChargesOverrideInformation(ChargeOverrideInformation oneTimeChargesOverrideInformation) {
        this.oneTimeChargesOverrideInformation = oneTimeChargesOverrideInformation;
    }

    public void setPreviousQuoteCustomerOffer(QuoteCustomerOffer previousQuoteCustomerOffer) {
        this.previousQuoteCustomerOffer = previousQuoteCustomerOffer;
    }

    public QuoteCustomerOffer getQuoteCustomerOffer() {
        return quoteCustomerOffer;
    }

    public void setQuoteCustomerOffer(QuoteCustomerOffer quoteCustomerOffer) {
        this.quoteCustomerOffer = quoteCustomerOffer;
    }

    public ReplaceOfferInfo getReplaceOfferInfo() {
        return replaceOfferInfo;
    }

    public void setReplaceOfferInfo(ReplaceOfferInfo replaceOfferInfo) {
        this.replaceOfferInfo = replaceOfferInfo;
    }

    public TotalPrices getTotalPrices() {
        return totalPrices;
    }

    public void setTotalPrices(TotalPrices totalPrices) {
        this.totalPrices = totalPrices;
    }
}
