// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import java.io.Serializable;

public class OrderingCatalogProductDetails implements Serializable, Cloneable {
    private boolean allowSuspend;
    private OrderingCatalogAttribute[] catalogAttributes;
    private String catalogProductCode;
    private OrderingCatalogProductNameRVT catalogProductName;
    private boolean deleted;
    private DynamicAttribute[] dynamicAttributes;
    private boolean groupLevel;
    private OrderingCatalogItemCategory[] matchedItemCategories;
    private Float matchedPercentage;
    private boolean sellable;

    public boolean isAllowSuspend() {
        return allowSuspend;
    }

    public OrderingCatalogAttribute[] getCatalogAttributes() {
        return catalogAttributes;
    }

    public void setCatalogAttributes(OrderingCatalogAttribute[] catalogAttributes) {
        this.catalogAttributes = catalogAttributes;
    }

    public String getCatalogProductCode() {
        return catalogProductCode;
    }

    public OrderingCatalogProductNameRVT getCatalogProductName() {
        return catalogProductName;
    }

    public void setCatalogProductName(OrderingCatalogProductNameRVT catalogProductName) {
        this.catalogProductName = catalogProductName;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public DynamicAttribute[] getDynamicAttributes() {
        return dynamicAttributes;
    }

    public void setGroupLevel(boolean groupLevel) {
        this.groupLevel = groupLevel;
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

    public boolean isSellable() {
        return sellable;
    }

    public void setSellable(boolean sellable) {
        this.sellable = sellable;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAllowSuspend(boolean allowSuspend) {
        this.allowSuspend = allowSuspend;
    }

    public void setCatalogProductCode(String catalogProductCode) {
        this.catalogProductCode = catalogProductCode;
    }

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }
}
