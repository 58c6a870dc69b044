// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;
import java.util.Date;

public class ActivityInfo implements Serializable {
    private String activity;
    private String completionStatus;
    private boolean exception;
    private Date executionDate;
    private String role;
    private String status;
    private String team;
    private String user;

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setCompletionStatus(String completionStatus) {
        this.completionStatus = completionStatus;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    public void setExecutionDate(Date executionDate) {
        this.executionDate = executionDate;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
