// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogPricingReferenceDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import java.io.Serializable;

public class OrderingCatalogPricingDetails implements Serializable {
    private boolean defaultValue;
    private boolean deleted;
    private OrderingCatalogPricingReferenceDescriptionRVT description;
    private boolean enabledForSelection;
    private boolean mandatory;
    private OrderingCatalogItemCategory[] matchedItemCategories;
    private Float matchedPercentage;
    private OrderingCatalogPricingReferenceNameRVT name;
    private boolean sellable;

    public boolean isDefault() {
        return defaultValue;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(OrderingCatalogPricingReferenceDescriptionRVT description) {
        this.description = description;
    }

    public boolean isEnabledForSelection() {
        return enabledForSelection;
    }

    public void setEnabledForSelection(boolean enabledForSelection) {
        this.enabledForSelection = enabledForSelection;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMatchedItemCategories(OrderingCatalogItemCategory[] matchedItemCategories) {
        this.matchedItemCategories = matchedItemCategories;
    }

    public Float getMatchedPercentage() {
        return matchedPercentage;
    }

    public void setMatchedPercentage(Float matchedPercentage) {
        this.matchedPercentage = matchedPercentage;
    }

    public void setName(OrderingCatalogPricingReferenceNameRVT name) {
        this.name = name;
    }

    public boolean isSellable() {
        return sellable;
    }

    public void setSellable(boolean sellable) {
        this.sellable = sellable;
    }
}
