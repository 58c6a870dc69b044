// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import java.io.Serializable;

public class GlobalParametersOutput implements Serializable {
    private String anonymousCustomerID;
    private int availableProductLazyLoadLevel;
    private boolean captureNumbersByAnonymousCustomer;
    private String dateFormat;
    private boolean displayConfigurationInViewDetails;
    private boolean displayMsgId;
    private boolean displaysOneTimeChargeType;
    private String[] equipmentIndicatorValidValues;
    private RecurringChargeFrequencyRVT frequencyUsedInTotals;
    private String fullRevision;
    private int guiCatalogCacheSize;
    private boolean hasDiscountRules;
    private HiddenFilterCriteria[] hiddenFilterCriteria;
    private int maximumNumberOfOffersReturnedBySearch;
    private int maximumNumberOfProductsDisplayedInHomeScreen;
    private int maximumNumberOfResourcesInProposedList;
    private int maximumOrderActionsInCart;
    private int npcTreeExpansionLevel;
    private String numberResourceType;
    private boolean offerHierarchyMode;
    private String orderingDemoMode;
    private String orderingWorkingMode;
    private String referenceCatalogItemIdentifier;
    private String[] referenceComponentType;
    private String replaceOfferMode;
    private int requestedResourcesQuantity;
    private String salesChannel;
    private boolean showPricingColumnInSearchAP;
    private boolean subproductSuspendAllowed;
    private boolean tempNumberSupported;
    private boolean useGUICatalogCache;
    private boolean useHiddenFilterCriteria;
    private boolean useOldQuotationAPI;

    public void setAnonymousCustomerID(String anonymousCustomerID) {
        this.anonymousCustomerID = anonymousCustomerID;
    }

    public void setAvailableProductLazyLoadLevel(int availableProductLazyLoadLevel) {
        this.availableProductLazyLoadLevel = availableProductLazyLoadLevel;
    }

    public void setCaptureNumbersByAnonymousCustomer(boolean captureNumbersByAnonymousCustomer) {
        this.captureNumbersByAnonymousCustomer = captureNumbersByAnonymousCustomer;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDisplayConfigurationInViewDetails(boolean displayConfigurationInViewDetails) {
        this.displayConfigurationInViewDetails = displayConfigurationInViewDetails;
    }

    public void setDisplayMsgId(boolean displayMsgId) {
        this.displayMsgId = displayMsgId;
    }

    public void setDisplaysOneTimeChargeType(boolean displaysOneTimeChargeType) {
        this.displaysOneTimeChargeType = displaysOneTimeChargeType;
    }

    public void setEquipmentIndicatorValidValues(String[] equipmentIndicatorValidValues) {
        this.equipmentIndicatorValidValues = equipmentIndicatorValidValues;
    }

    public void setFrequencyUsedInTotals(RecurringChargeFrequencyRVT frequencyUsedInTotals) {
        this.frequencyUsedInTotals = frequencyUsedInTotals;
    }

    public void setFullRevision(String fullRevision) {
        this.fullRevision = fullRevision;
    }

    public void setGUICatalogCacheSize(int guiCatalogCacheSize) {
        this.guiCatalogCacheSize = guiCatalogCacheSize;
    }

    public void setHasDiscountRules(boolean hasDiscountRules) {
        this.hasDiscountRules = hasDiscountRules;
    }

    public void setHiddenFilterCriteria(HiddenFilterCriteria[] hiddenFilterCriteria) {
        this.hiddenFilterCriteria = hiddenFilterCriteria;
    }

    public void setMaximumNumberOfOffersReturnedBySearch(int maximumNumberOfOffersReturnedBySearch) {
        this.maximumNumberOfOffersReturnedBySearch = maximumNumberOfOffersReturnedBySearch;
    }

    public void setMaximumNumberOfProductsDisplayedInHomeScreen(int maximumNumberOfProductsDisplayedInHomeScreen) {
        this.maximumNumberOfProductsDisplayedInHomeScreen = maximumNumberOfProductsDisplayedInHomeScreen;
    }

    public void setMaximumNumberOfResourcesInProposedList(int maximumNumberOfResourcesInProposedList) {
        this.maximumNumberOfResourcesInProposedList = maximumNumberOfResourcesInProposedList;
    }

    public void setMaximumOrderActionsInCart(int maximumOrderActionsInCart) {
        this.maximumOrderActionsInCart = maximumOrderActionsInCart;
    }

    public void setNPCTreeExpansionLevel(int npcTreeExpansionLevel) {
        this.npcTreeExpansionLevel = npcTreeExpansionLevel;
    }

    public void setNumberResourceType(String numberResourceType) {
        this.numberResourceType = numberResourceType;
    }

    public void setOfferHierarchyMode(boolean offerHierarchyMode) {
        this.offerHierarchyMode = offerHierarchyMode;
    }

    public void setOrderingDemoMode(String orderingDemoMode) {
        this.orderingDemoMode = orderingDemoMode;
    }

    public void setOrderingWorkingMode(String orderingWorkingMode) {
        this.orderingWorkingMode = orderingWorkingMode;
    }

    public void setReferenceCatalogItemIdentifier(String referenceCatalogItemIdentifier) {
        this.referenceCatalogItemIdentifier = referenceCatalogItemIdentifier;
    }

    public void setReferenceComponentType(String[] referenceComponentType) {
        this.referenceComponentType = referenceComponentType;
    }

    public void setReplaceOfferMode(String replaceOfferMode) {
        this.replaceOfferMode = replaceOfferMode;
    }

    public void setRequestedResourcesQuantity(int requestedResourcesQuantity) {
        this.requestedResourcesQuantity = requestedResourcesQuantity;
    }

    public void setSalesChannel(String salesChannel) {
        this.salesChannel = salesChannel;
    }

    public void setShowPricingColumnInSearchAP(boolean showPricingColumnInSearchAP) {
        this.showPricingColumnInSearchAP = showPricingColumnInSearchAP;
    }

    public void setSubproductSuspendAllowed(boolean subproductSuspendAllowed) {
        this.subproductSuspendAllowed = subproductSuspendAllowed;
    }

    public void setTempNumberSupported(boolean tempNumberSupported) {
        this.tempNumberSupported = tempNumberSupported;
    }

    public void setUseGUICatalogCache(boolean useGUICatalogCache) {
        this.useGUICatalogCache = useGUICatalogCache;
    }

    public void setUseHiddenFilterCriteria(boolean useHiddenFilterCriteria) {
        this.useHiddenFilterCriteria = useHiddenFilterCriteria;
    }

    public void setUseOldQuotationAPI(boolean useOldQuotationAPI) {
        this.useOldQuotationAPI = useOldQuotationAPI;
    }
}
