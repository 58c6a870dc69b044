// Stand-in for the service interface library (outside code, not available): datatype of the order pool services
package com.mellano.cih.services.orderpool.lib;

import com.mellano.cih.common.datatypes.OrderActionUserAction;
import java.io.Serializable;

public class TeamAssignment implements Serializable {
    private AssignmentHeader assignmentHeader;
    private boolean automaticActivity;
    private OrderActionUserAction[] availableUserActions;
    private boolean checkedOut;
    private boolean completeManually;
    private String creatorName;
    private String creatorName_lower;
    private String customer;
    private String customerID;
    private String customer_lower;
    private String description;
    private String description_lower;
    private String name;
    private String name_lower;
    private String oaOwnerTeamName;
    private String oaOwnerTeamName_lower;
    private String performerName;
    private String performerName_lower;

    public void setAutomaticActivity(boolean automaticActivity) {
        this.automaticActivity = automaticActivity;
    }

    public void setAvailableUserActions(OrderActionUserAction[] availableUserActions) {
        this.availableUserActions = availableUserActions;
    }

    public void setCheckedOut(boolean checkedOut) {
        this.checkedOut = checkedOut;
    }

    public void setCompleteManually(boolean completeManually) {
        this.completeManually = completeManually;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorName_lower() {
        return creatorName_lower;
    }

    public void setCreatorName_lower(String creatorName_lower) {
        this.creatorName_lower = creatorName_lower;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getCustomer_lower() {
        return customer_lower;
    }

    public void setCustomer_lower(String customer_lower) {
        this.customer_lower = customer_lower;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_lower() {
        return description_lower;
    }

    public void setDescription_lower(String description_lower) {
        this.description_lower = description_lower;
    }

    public String getName() {
        return name;
    }

    public String getName_lower() {
        return name_lower;
    }

    public void setName_lower(String name_lower) {
        this.name_lower = name_lower;
    }

    public String getOaOwnerTeamName() {
        return oaOwnerTeamName;
    }

    public String getOaOwnerTeamName_lower() {
        return oaOwnerTeamName_lower;
    }

    public void setOaOwnerTeamName_lower(String oaOwnerTeamName_lower) {
        this.oaOwnerTeamName_lower = oaOwnerTeamName_lower;
    }

    public String getPerformerName() {
        return performerName;
    }

    public String getPerformerName_lower() {
        return performerName_lower;
    }

    public void setPerformerName_lower(String performerName_lower) {
        this.performerName_lower = performerName_lower;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOaOwnerTeamName(String oaOwnerTeamName) {
        this.oaOwnerTeamName = oaOwnerTeamName;
    }

    public void setPerformerName(String performerName) {
        this.performerName = performerName;
    }

    public AssignmentHeader getAssignmentHeader() {
        return assignmentHeader;
    }

    public void setAssignmentHeader(AssignmentHeader assignmentHeader) {
        this.assignmentHeader = assignmentHeader;
    }
}
