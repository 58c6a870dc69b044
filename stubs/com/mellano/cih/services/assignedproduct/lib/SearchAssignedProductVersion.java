// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.oms.rvt.domain.ChargeEventTypeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import java.io.Serializable;

public class SearchAssignedProductVersion implements Serializable {
    private AssignedProductID migratedFromProductID;
    private AssignedProductID migratedToProductID;
    private AssignedProductID movedFromProductID;
    private AssignedProductID movedToProductID;
    private AssignedProductID assignedProductID;
    private AssignedProductDetails assignedProductDetails;
    private OrderActionID orderActionID;
    private String versionCreator;
    private ChargeEventTypeRVT assignedProductActionType;
    private SalesChannelRVT versionCreationSalesChannel;

    public void setMigratedFromProductID(AssignedProductID migratedFromProductID) {
        this.migratedFromProductID = migratedFromProductID;
    }

    public void setMigratedToProductID(AssignedProductID migratedToProductID) {
        this.migratedToProductID = migratedToProductID;
    }

    public void setMovedFromProductID(AssignedProductID movedFromProductID) {
        this.movedFromProductID = movedFromProductID;
    }

    public void setMovedToProductID(AssignedProductID movedToProductID) {
        this.movedToProductID = movedToProductID;
    }

    public AssignedProductID getAssignedProductID() {
        return assignedProductID;
    }

    public void setAssignedProductID(AssignedProductID assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public AssignedProductDetails getAssignedProductDetails() {
        return assignedProductDetails;
    }

    public void setAssignedProductDetails(AssignedProductDetails assignedProductDetails) {
        this.assignedProductDetails = assignedProductDetails;
    }

    public OrderActionID getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(OrderActionID orderActionID) {
        this.orderActionID = orderActionID;
    }

    public String getVersionCreator() {
        return versionCreator;
    }

    public void setVersionCreator(String versionCreator) {
        this.versionCreator = versionCreator;
    }

    public ChargeEventTypeRVT getAssignedProductActionType() {
        return assignedProductActionType;
    }

    public void setAssignedProductActionType(ChargeEventTypeRVT assignedProductActionType) {
        this.assignedProductActionType = assignedProductActionType;
    }

    public SalesChannelRVT getVersionCreationSalesChannel() {
        return versionCreationSalesChannel;
    }

    public void setVersionCreationSalesChannel(SalesChannelRVT versionCreationSalesChannel) {
        this.versionCreationSalesChannel = versionCreationSalesChannel;
    }
}
