// Stand-in for the service interface library (outside code, not available): input of the order pool services
package com.mellano.cih.services.orderpool.lib;

import com.mellano.cih.services.orderingactivities.lib.BaseSDO;
import java.io.Serializable;

public class OrderPoolOperationsInput implements Serializable {
    private BaseSDO activitySDO;
    private AssignmentHeader[] assignmentHeaderList;
    private boolean manualCompletion;
    private String performerID;
    private String roleID;
    private String team;

    public BaseSDO getActivitySDO() {
        return activitySDO;
    }

    public AssignmentHeader[] getAssignmentHeaderList() {
        return assignmentHeaderList;
    }

    public boolean isManualCompletion() {
        return manualCompletion;
    }

    public String getPerformerID() {
        return performerID;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getTeam() {
        return team;
    }

    public void setActivitySDO(BaseSDO activitySDO) {
        this.activitySDO = activitySDO;
    }

    public void setAssignmentHeaderList(AssignmentHeader[] assignmentHeaderList) {
        this.assignmentHeaderList = assignmentHeaderList;
    }

    public void setManualCompletion(boolean manualCompletion) {
        this.manualCompletion = manualCompletion;
    }

    public void setPerformerID(String performerID) {
        this.performerID = performerID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setTeam(String team) {
        this.team = team;
    }
}
