// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductSubStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.DerivedStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionTypeRVT;
import com.mellano.cih.services.oms.rvt.enums.ProductConfigurationAvailableActionRVT;
import java.io.Serializable;

public class ImplementedProduct implements Serializable {
    private ImplementedProductActionRVT action;
    private int actualBulkQuantity;
    private AssignedProductID assignedProductID;
    private AvailableProduct availableProduct;
    private CalculatedDeposit[] calculatedDeposits;
    private ImplementedProduct[] childImplementedProducts;
    private OrderingProductDisplayInformation[] childProductsDisplayInformation;
    private boolean createdInCurrentOrderAction;
    private String derivedFrom;
    private DerivedStatusRVT derivedStatus;
    private ImplementedAttribute[] implementedAttributes;
    private ImplementedOneTimeCharge[] implementedOneTimeCharges;
    private ImplementedPricingReference[] implementedPricings;
    private ImplementedReferenceRelation[] implementedReferenceRelations;
    private ImplementedTopLevelProductDetails implementedTopLevelProductDetails;
    private ImplementedProductActionTypeRVT itemActionType;
    private String manualChange;
    private String movedToTemporaryID;
    private OrderingCatalogProductNameRVT name;
    private ImplementedProduct parentImplementedProduct;
    private OrderingProductDisplayInformation productDisplayInformation;
    private AssignedProductStatusRVT productStatus;
    private AssignedProductSubStatusRVT productSubStatus;
    private ImplementedProduct[] removedChildImplementedProducts;
    private ReplaceOfferInfo replaceOfferInfo;
    private ProductConfigurationAvailableActionRVT[] restrictedActions;
    private String serviceID;
    private String temporaryID;
    private TotalDepositAmount totalDepositAmount;
    private TotalPrices totalPrices;
    private boolean visible;

    public ImplementedProductActionRVT getAction() {
        return action;
    }

    public void setAction(ImplementedProductActionRVT action) {
        this.action = action;
    }

    public int getActualBulkQuantity() {
        return actualBulkQuantity;
    }

    public void setActualBulkQuantity(int actualBulkQuantity) {
        this.actualBulkQuantity = actualBulkQuantity;
    }

    public AssignedProductID getAssignedProductID() {
        return assignedProductID;
    }

    public void setAssignedProductID(AssignedProductID assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public AvailableProduct getAvailableProduct() {
        return availableProduct;
    }

    public void setAvailableProduct(AvailableProduct availableProduct) {
        this.availableProduct = availableProduct;
    }

    public CalculatedDeposit[] getCalculatedDeposits() {
        return calculatedDeposits;
    }

    public void setCalculatedDeposits(CalculatedDeposit[] calculatedDeposits) {
        this.calculatedDeposits = calculatedDeposits;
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

    public void setChildProductsDisplayInformation(OrderingProductDisplayInformation[] childProductsDisplayInformation) {
        this.childProductsDisplayInformation = childProductsDisplayInformation;
    }

    public boolean isCreatedInCurrentOrderAction() {
        return createdInCurrentOrderAction;
    }

    public void setCreatedInCurrentOrderAction(boolean createdInCurrentOrderAction) {
        this.createdInCurrentOrderAction = createdInCurrentOrderAction;
    }

    public String getDerivedFrom() {
        return derivedFrom;
    }

    public void setDerivedFrom(String derivedFrom) {
        this.derivedFrom = derivedFrom;
    }

    public DerivedStatusRVT getDerivedStatus() {
        return derivedStatus;
    }

    public void setDerivedStatus(DerivedStatusRVT derivedStatus) {
        this.derivedStatus = derivedStatus;
    }

    public ImplementedAttribute[] getImplementedAttributes() {
        return implementedAttributes;
    }

    public void setImplementedAttributes(ImplementedAttribute[] implementedAttributes) {
        this.implementedAttributes = implementedAttributes;
    }

    public ImplementedOneTimeCharge[] getImplementedOneTimeCharges() {
        return implementedOneTimeCharges;
    }

    public void setImplementedOneTimeCharges(ImplementedOneTimeCharge[] implementedOneTimeCharges) {
        this.implementedOneTimeCharges = implementedOneTimeCharges;
    }

    public ImplementedPricingReference[] getImplementedPricings() {
        return implementedPricings;
    }

    public void setImplementedPricings(ImplementedPricingReference[] implementedPricings) {
        this.implementedPricings = implementedPricings;
    }

    public ImplementedReferenceRelation[] getImplementedReferenceRelations() {
        return implementedReferenceRelations;
    }

    public void setImplementedReferenceRelations(ImplementedReferenceRelation[] implementedReferenceRelations) {
        this.implementedReferenceRelations = implementedReferenceRelations;
    }

    public ImplementedTopLevelProductDetails getImplementedTopLevelProductDetails() {
        return implementedTopLevelProductDetails;
    }

    public void setImplementedTopLevelProductDetails(ImplementedTopLevelProductDetails implementedTopLevelProductDetails) {
        this.implementedTopLevelProductDetails = implementedTopLevelProductDetails;
    }

    public ImplementedProductActionTypeRVT getItemActionType() {
        return itemActionType;
    }

    public void setItemActionType(ImplementedProductActionTypeRVT itemActionType) {
        this.itemActionType = itemActionType;
    }

    public void setManualChange(String manualChange) {
        this.manualChange = manualChange;
    }

    public void setMovedToTemporaryID(String movedToTemporaryID) {
        this.movedToTemporaryID = movedToTemporaryID;
    }

    public void setName(OrderingCatalogProductNameRVT name) {
        this.name = name;
    }

    public ImplementedProduct getParentImplementedProduct() {
        return parentImplementedProduct;
    }

    public void setParentImplementedProduct(ImplementedProduct parentImplementedProduct) {
        this.parentImplementedProduct = parentImplementedProduct;
    }

    public OrderingProductDisplayInformation getProductDisplayInformation() {
        return productDisplayInformation;
    }

    public void setProductDisplayInformation(OrderingProductDisplayInformation productDisplayInformation) {
        this.productDisplayInformation = productDisplayInformation;
    }

    public void setProductStatus(AssignedProductStatusRVT productStatus) {
        this.productStatus = productStatus;
    }

    public void setProductSubStatus(AssignedProductSubStatusRVT productSubStatus) {
        this.productSubStatus = productSubStatus;
    }

    public ImplementedProduct[] getRemovedChildImplementedProducts() {
        return removedChildImplementedProducts;
    }

    public void setRemovedChildImplementedProducts(ImplementedProduct[] removedChildImplementedProducts) {
        this.removedChildImplementedProducts = removedChildImplementedProducts;
    }

    public ReplaceOfferInfo getReplaceOfferInfo() {
        return replaceOfferInfo;
    }

    public void setReplaceOfferInfo(ReplaceOfferInfo replaceOfferInfo) {
        this.replaceOfferInfo = replaceOfferInfo;
    }

    public void setRestrictedActions(ProductConfigurationAvailableActionRVT[] restrictedActions) {
        this.restrictedActions = restrictedActions;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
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

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
