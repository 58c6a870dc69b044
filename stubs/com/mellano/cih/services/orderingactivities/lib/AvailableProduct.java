// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import java.io.Serializable;

public class AvailableProduct implements Serializable, Cloneable {
    private String availableProductID;
    private AvailableReferenceRelation[] availableReferenceRelations;
    private OrderingCatalogOneTimeCharge[] catalogOneTimeCharges;
    private OrderingCatalogPricing[] catalogPricings;
    private OrderingCatalogProduct catalogProduct;
    private OrderingCatalogRelation catalogRelation;
    private AvailableProduct[] childAvailableProducts;
    private boolean hasChildren;
    private boolean locked;
    private AvailableProduct parent;
    private OrderingProductDisplayInformation productDisplayInformation;
    private OrderingCatalogProduct topLevelCatalogProduct;

    public String getAvailableProductID() {
        return availableProductID;
    }

    public void setAvailableProductID(String availableProductID) {
        this.availableProductID = availableProductID;
    }

    public AvailableReferenceRelation[] getAvailableReferenceRelations() {
        return availableReferenceRelations;
    }

    public void setAvailableReferenceRelations(AvailableReferenceRelation[] availableReferenceRelations) {
        this.availableReferenceRelations = availableReferenceRelations;
    }

    public OrderingCatalogOneTimeCharge[] getCatalogOneTimeCharges() {
        return catalogOneTimeCharges;
    }

    public void setCatalogOneTimeCharges(OrderingCatalogOneTimeCharge[] catalogOneTimeCharges) {
        this.catalogOneTimeCharges = catalogOneTimeCharges;
    }

    public OrderingCatalogPricing[] getCatalogPricings() {
        return catalogPricings;
    }

    public void setCatalogPricings(OrderingCatalogPricing[] catalogPricings) {
        this.catalogPricings = catalogPricings;
    }

    public OrderingCatalogProduct getCatalogProduct() {
        return catalogProduct;
    }

    public void setCatalogProduct(OrderingCatalogProduct catalogProduct) {
        this.catalogProduct = catalogProduct;
    }

    public OrderingCatalogRelation getCatalogRelation() {
        return catalogRelation;
    }

    public void setCatalogRelation(OrderingCatalogRelation catalogRelation) {
        this.catalogRelation = catalogRelation;
    }

    public AvailableProduct[] getChildAvailableProducts() {
        return childAvailableProducts;
    }

    public void setChildAvailableProducts(AvailableProduct[] childAvailableProducts) {
        this.childAvailableProducts = childAvailableProducts;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public AvailableProduct getParent() {
        return parent;
    }

    public void setParent(AvailableProduct parent) {
        this.parent = parent;
    }

    public OrderingProductDisplayInformation getProductDisplayInformation() {
        return productDisplayInformation;
    }

    public void setProductDisplayInformation(OrderingProductDisplayInformation productDisplayInformation) {
        this.productDisplayInformation = productDisplayInformation;
    }

    public OrderingCatalogProduct getTopLevelCatalogProduct() {
        return topLevelCatalogProduct;
    }

    public void setTopLevelCatalogProduct(OrderingCatalogProduct topLevelCatalogProduct) {
        this.topLevelCatalogProduct = topLevelCatalogProduct;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
