// Stand-in for the service interface library (outside code, not available): orderpool datatype
package com.mellano.cih.services.orderpool.lib;

import com.mellano.cih.common.datatypes.OrderActionUserAction;
import java.io.Serializable;

public class TeamAssignment implements Serializable {
    private boolean automaticActivity;
    private OrderActionUserAction[] availableUserActions;
    private boolean checkedOut;
    private boolean completeManually;
    private String creatorName;
    private String customer;
    private String customerID;
    private String description;
    private String name;
    private String oaOwnerTeamName;
    private String performerName;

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

    public String getCustomer() {
        return customer;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getOaOwnerTeamName() {
        return oaOwnerTeamName;
    }

    public String getPerformerName() {
        return performerName;
    }
}
