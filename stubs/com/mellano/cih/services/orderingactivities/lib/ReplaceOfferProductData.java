// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import java.io.Serializable;

public class ReplaceOfferProductData implements Serializable {
    private boolean isCalculateMigrateOperation;
    private ReplaceOffersAndProductsOperation parentSelectedActivity;
    private AssignedProductRef sourceItem;
    private AssignedProductRef sourceMainItem;
    private OrderingCatalogOffer[] targetCatalogOffers;
    private AssignedOfferID[] targetCustomerOffers;

    public boolean isIsCalculateMigrateOperation() {
        return isCalculateMigrateOperation;
    }

    public void setIsCalculateMigrateOperation(boolean isCalculateMigrateOperation) {
        this.isCalculateMigrateOperation = isCalculateMigrateOperation;
    }

    public ReplaceOffersAndProductsOperation getParentSelectedActivity() {
        return parentSelectedActivity;
    }

    public AssignedProductRef getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(AssignedProductRef sourceItem) {
        this.sourceItem = sourceItem;
    }

    public AssignedProductRef getSourceMainItem() {
        return sourceMainItem;
    }

    public OrderingCatalogOffer[] getTargetCatalogOffers() {
        return targetCatalogOffers;
    }

    public OrderingCatalogOffer getTargetCatalogOffers(int i) {
        return targetCatalogOffers[i];
    }

    public void setTargetCatalogOffers(OrderingCatalogOffer[] targetCatalogOffers) {
        this.targetCatalogOffers = targetCatalogOffers;
    }

    public AssignedOfferID[] getTargetCustomerOffers() {
        return targetCustomerOffers;
    }

    public AssignedOfferID getTargetCustomerOffers(int i) {
        return targetCustomerOffers[i];
    }

    public void setTargetCustomerOffers(AssignedOfferID[] targetCustomerOffers) {
        this.targetCustomerOffers = targetCustomerOffers;
    }

    public void setParentSelectedActivity(ReplaceOffersAndProductsOperation parentSelectedActivity) {
        this.parentSelectedActivity = parentSelectedActivity;
    }

    public void setSourceMainItem(AssignedProductRef sourceMainItem) {
        this.sourceMainItem = sourceMainItem;
    }
}
