// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import java.io.Serializable;

public class ImplementedOffer implements Serializable {
    private AssignedOfferID assignedOfferID;
    private AvailableOffer availableOffer;
    private ImplementedProduct[] childImplementedProducts;
    private boolean displayOfferAsCatalogOffer;
    private ImplementedOfferHierarchy implementedOfferHierarchy;
    private OrderingCatalogOfferNameRVT name;
    private AssignedOfferID rootID;
    private String temporaryID;
    private TotalDepositAmount totalDepositAmount;
    private TotalPrices totalPrices;
    private RecurringChargeFrequencyRVT totalRCFrequency;

    public AssignedOfferID getAssignedOfferID() {
        return assignedOfferID;
    }

    public void setAssignedOfferID(AssignedOfferID assignedOfferID) {
        this.assignedOfferID = assignedOfferID;
    }

    public AvailableOffer getAvailableOffer() {
        return availableOffer;
    }

    public void setAvailableOffer(AvailableOffer availableOffer) {
        this.availableOffer = availableOffer;
    }

    public ImplementedProduct[] getChildImplementedProducts() {
        return childImplementedProducts;
    }

    public ImplementedProduct getChildImplementedProducts(int i) {
        return childImplementedProducts[i];
    }

    public void setChildImplementedProducts(ImplementedProduct[] childImplementedProducts) {
        this.childImplementedProducts = childImplementedProducts;
    }

    public boolean isDisplayOfferAsCatalogOffer() {
        return displayOfferAsCatalogOffer;
    }

    public void setDisplayOfferAsCatalogOffer(boolean displayOfferAsCatalogOffer) {
        this.displayOfferAsCatalogOffer = displayOfferAsCatalogOffer;
    }

    public ImplementedOfferHierarchy getImplementedOfferHierarchy() {
        return implementedOfferHierarchy;
    }

    public void setImplementedOfferHierarchy(ImplementedOfferHierarchy implementedOfferHierarchy) {
        this.implementedOfferHierarchy = implementedOfferHierarchy;
    }

    public void setName(OrderingCatalogOfferNameRVT name) {
        this.name = name;
    }

    public void setRootID(AssignedOfferID rootID) {
        this.rootID = rootID;
    }

    public String getTemporaryID() {
        return temporaryID;
    }

    public void setTemporaryID(String temporaryID) {
        this.temporaryID = temporaryID;
    }

    public TotalDepositAmount getTotalDepositAmount() {
        return totalDepositAmount;
    }

    public void setTotalDepositAmount(TotalDepositAmount totalDepositAmount) {
        this.totalDepositAmount = totalDepositAmount;
    }

    public TotalPrices getTotalPrices() {
        return totalPrices;
    }

    public void setTotalPrices(TotalPrices totalPrices) {
        this.totalPrices = totalPrices;
    }

    public RecurringChargeFrequencyRVT getTotalRCFrequency() {
        return totalRCFrequency;
    }

    public void setTotalRCFrequency(RecurringChargeFrequencyRVT totalRCFrequency) {
        this.totalRCFrequency = totalRCFrequency;
    }
}
