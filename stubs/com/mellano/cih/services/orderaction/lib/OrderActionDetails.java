// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.Note;
import com.mellano.cih.services.oms.rvt.domain.LineOfBusinessRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.party.lib.OrganizationID;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;
import java.io.Serializable;
import java.util.Date;

public class OrderActionDetails implements Serializable {
    private OrderActionTypeRVT actionType;
    private Date applicationDate;
    private String customerOrderActionID;
    private Date dueDate;
    private String externalOrderActionID;
    private LineOfBusinessRVT lineOfBusiness;
    private Note[] notes;
    private OrderActionCancelInfo orderActionCancelInfo;
    private OrderActionOperation[] orderActionReasonList;
    private OrganizationID organizationID;
    private RetroactiveInfo retroactiveInfo;
    private Date serviceRequireDate;
    private SubscriptionGroupID subscriptionGroupID;

    public OrderActionTypeRVT getActionType() {
        return actionType;
    }

    public void setActionType(OrderActionTypeRVT actionType) {
        this.actionType = actionType;
    }

    public Date getApplicationDate() {
        return applicationDate;
    }

    public String getCustomerOrderActionID() {
        return customerOrderActionID;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public String getExternalOrderActionID() {
        return externalOrderActionID;
    }

    public LineOfBusinessRVT getLineOfBusiness() {
        return lineOfBusiness;
    }

    public void setLineOfBusiness(LineOfBusinessRVT lineOfBusiness) {
        this.lineOfBusiness = lineOfBusiness;
    }

    public void setNotes(Note[] notes) {
        this.notes = notes;
    }

    public void setOrderActionCancelInfo(OrderActionCancelInfo orderActionCancelInfo) {
        this.orderActionCancelInfo = orderActionCancelInfo;
    }

    public OrderActionOperation[] getOrderActionReasonList() {
        return orderActionReasonList;
    }

    public OrderActionOperation getOrderActionReasonList(int i) {
        return orderActionReasonList[i];
    }

    public void setOrderActionReasonList(OrderActionOperation[] orderActionReasonList) {
        this.orderActionReasonList = orderActionReasonList;
    }

    public OrganizationID getOrganizationID() {
        return organizationID;
    }

    public RetroactiveInfo getRetroactiveInfo() {
        return retroactiveInfo;
    }

    public Date getServiceRequireDate() {
        return serviceRequireDate;
    }

    public SubscriptionGroupID getSubscriptionGroupID() {
        return subscriptionGroupID;
    }

    public void setSubscriptionGroupID(SubscriptionGroupID subscriptionGroupID) {
        this.subscriptionGroupID = subscriptionGroupID;
    }

    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }

    public void setCustomerOrderActionID(String customerOrderActionID) {
        this.customerOrderActionID = customerOrderActionID;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setExternalOrderActionID(String externalOrderActionID) {
        this.externalOrderActionID = externalOrderActionID;
    }

    public void setOrganizationID(OrganizationID organizationID) {
        this.organizationID = organizationID;
    }

    public void setRetroactiveInfo(RetroactiveInfo retroactiveInfo) {
        this.retroactiveInfo = retroactiveInfo;
    }

    public void setServiceRequireDate(Date serviceRequireDate) {
        this.serviceRequireDate = serviceRequireDate;
    }
}
