// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.LogicalResource;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import java.io.Serializable;

public class OrderActionData implements Serializable {
    private AssignedProductRef[] assignedProducts;
    private DynamicAttribute[] dynamicAttributes;
    private ImplementedOffer[] implementedOffers;
    private ImplementedProduct[] modifiedProducts;
    private OrderAction orderActionInfo;
    private LogicalResource[] proposedResourcesArrayForRelease;
    private int quickActionID;
    private ReplaceOffersData[] replaceOffersData;
    private String[] subproductsToResume;
    private String[] subproductsToSuspend;

    public AssignedProductRef[] getAssignedProducts() {
        return assignedProducts;
    }

    public AssignedProductRef getAssignedProducts(int i) {
        return assignedProducts[i];
    }

    public void setAssignedProducts(AssignedProductRef[] assignedProducts) {
        this.assignedProducts = assignedProducts;
    }

    public DynamicAttribute[] getDynamicAttributes() {
        return dynamicAttributes;
    }

    public ImplementedOffer[] getImplementedOffers() {
        return implementedOffers;
    }

    public void setImplementedOffers(ImplementedOffer[] implementedOffers) {
        this.implementedOffers = implementedOffers;
    }

    public ImplementedProduct[] getModifiedProducts() {
        return modifiedProducts;
    }

    public OrderAction getOrderActionInfo() {
        return orderActionInfo;
    }

    public void setOrderActionInfo(OrderAction orderActionInfo) {
        this.orderActionInfo = orderActionInfo;
    }

    public LogicalResource[] getProposedResourcesArrayForRelease() {
        return proposedResourcesArrayForRelease;
    }

    public int getQuickActionID() {
        return quickActionID;
    }

    public ReplaceOffersData[] getReplaceOffersData() {
        return replaceOffersData;
    }

    public String[] getSubproductsToResume() {
        return subproductsToResume;
    }

    public String[] getSubproductsToSuspend() {
        return subproductsToSuspend;
    }

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }

    public void setModifiedProducts(ImplementedProduct[] modifiedProducts) {
        this.modifiedProducts = modifiedProducts;
    }

    public void setProposedResourcesArrayForRelease(LogicalResource[] proposedResourcesArrayForRelease) {
        this.proposedResourcesArrayForRelease = proposedResourcesArrayForRelease;
    }

    public void setQuickActionID(int quickActionID) {
        this.quickActionID = quickActionID;
    }

    public void setReplaceOffersData(ReplaceOffersData[] replaceOffersData) {
        this.replaceOffersData = replaceOffersData;
    }

    public void setSubproductsToResume(String[] subproductsToResume) {
        this.subproductsToResume = subproductsToResume;
    }

    public void setSubproductsToSuspend(String[] subproductsToSuspend) {
        this.subproductsToSuspend = subproductsToSuspend;
    }
}
