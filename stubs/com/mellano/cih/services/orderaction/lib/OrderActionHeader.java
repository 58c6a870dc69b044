// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.services.oms.rvt.domain.OrderActionStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import java.io.Serializable;
import java.util.Date;

public class OrderActionHeader implements Serializable, Cloneable {
    private Date applicationDate;
    private OrderActionUserAction[] availableUserActions;
    private boolean cancelProcess;
    private Date dueDate;
    private OrderActionID orderActionID;
    private OrderActionStatusRVT orderActionStatus;
    private OrderActionTypeRVT orderActionType;
    private ReplaceOfferOrderActionDetails replaceOfferOrderActionDetails;
    private Date serviceRequiredDate;

    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }

    public OrderActionUserAction[] getAvailableUserActions() {
        return availableUserActions;
    }

    public OrderActionUserAction getAvailableUserActions(int i) {
        return availableUserActions[i];
    }

    public void setAvailableUserActions(OrderActionUserAction[] availableUserActions) {
        this.availableUserActions = availableUserActions;
    }

    public void setCancelProcess(boolean cancelProcess) {
        this.cancelProcess = cancelProcess;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public OrderActionID getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(OrderActionID orderActionID) {
        this.orderActionID = orderActionID;
    }

    public OrderActionStatusRVT getOrderActionStatus() {
        return orderActionStatus;
    }

    public void setOrderActionStatus(OrderActionStatusRVT orderActionStatus) {
        this.orderActionStatus = orderActionStatus;
    }

    public OrderActionTypeRVT getOrderActionType() {
        return orderActionType;
    }

    public void setOrderActionType(OrderActionTypeRVT orderActionType) {
        this.orderActionType = orderActionType;
    }

    public ReplaceOfferOrderActionDetails getReplaceOfferOrderActionDetails() {
        return replaceOfferOrderActionDetails;
    }

    public void setReplaceOfferOrderActionDetails(ReplaceOfferOrderActionDetails replaceOfferOrderActionDetails) {
        this.replaceOfferOrderActionDetails = replaceOfferOrderActionDetails;
    }

    public void setServiceRequiredDate(Date serviceRequiredDate) {
        this.serviceRequiredDate = serviceRequiredDate;
    }

    public void setAvailableUserActions(int i, OrderActionUserAction availableUserAction) {
        availableUserActions[i] = availableUserAction;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
