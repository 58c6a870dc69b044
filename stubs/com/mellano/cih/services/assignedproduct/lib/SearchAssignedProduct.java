// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import java.io.Serializable;

public class SearchAssignedProduct implements Serializable {
    private AssignedPricingReferenceHeader[] assignedPricing;
    private AssignedProductHeader assignedProductHeader;
    private String hasPendingOrdersInd;
    private boolean matchedProduct;
    private boolean migratedTo;
    private boolean movedTo;
    private OrderActionHeader orderActionHeader;
    private OrderHeader orderHeader;
    private SearchAssignedProduct parentAssignedProductHeader;
    private boolean parentProduct;
    private SearchAssignedProduct topLevelAssignedProductHeader;

    public AssignedPricingReferenceHeader[] getAssignedPricing() {
        return assignedPricing;
    }

    public void setAssignedPricing(AssignedPricingReferenceHeader[] assignedPricing) {
        this.assignedPricing = assignedPricing;
    }

    public AssignedProductHeader getAssignedProductHeader() {
        return assignedProductHeader;
    }

    public void setAssignedProductHeader(AssignedProductHeader assignedProductHeader) {
        this.assignedProductHeader = assignedProductHeader;
    }

    public String getHasPendingOrdersInd() {
        return hasPendingOrdersInd;
    }

    public void setHasPendingOrdersInd(String hasPendingOrdersInd) {
        this.hasPendingOrdersInd = hasPendingOrdersInd;
    }

    public void setMatchedProduct(boolean matchedProduct) {
        this.matchedProduct = matchedProduct;
    }

    public void setMigratedTo(boolean migratedTo) {
        this.migratedTo = migratedTo;
    }

    public void setMovedTo(boolean movedTo) {
        this.movedTo = movedTo;
    }

    public OrderActionHeader getOrderActionHeader() {
        return orderActionHeader;
    }

    public void setOrderActionHeader(OrderActionHeader orderActionHeader) {
        this.orderActionHeader = orderActionHeader;
    }

    public OrderHeader getOrderHeader() {
        return orderHeader;
    }

    public void setOrderHeader(OrderHeader orderHeader) {
        this.orderHeader = orderHeader;
    }

    public void setParentAssignedProductHeader(SearchAssignedProduct parentAssignedProductHeader) {
        this.parentAssignedProductHeader = parentAssignedProductHeader;
    }

    public void setParentProduct(boolean parentProduct) {
        this.parentProduct = parentProduct;
    }

    public void setTopLevelAssignedProductHeader(SearchAssignedProduct topLevelAssignedProductHeader) {
        this.topLevelAssignedProductHeader = topLevelAssignedProductHeader;
    }

    public boolean isMatchedProduct() {
        return matchedProduct;
    }

    public boolean isMigratedTo() {
        return migratedTo;
    }

    public boolean isMovedTo() {
        return movedTo;
    }

    public SearchAssignedProduct getParentAssignedProductHeader() {
        return parentAssignedProductHeader;
    }

    public boolean isParentProduct() {
        return parentProduct;
    }

    public SearchAssignedProduct getTopLevelAssignedProductHeader() {
        return topLevelAssignedProductHeader;
    }
}
