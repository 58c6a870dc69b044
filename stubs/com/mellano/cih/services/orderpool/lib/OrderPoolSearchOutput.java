// Stand-in for the service interface library (outside code, not available): output of the order pool services
package com.mellano.cih.services.orderpool.lib;

import com.mellano.cih.common.core.PaginationInfo;
import java.io.Serializable;

public class OrderPoolSearchOutput implements Serializable {
    private PaginationInfo paginationInfo;
    private TeamAssignment[] teamAssignments;

    public void setPaginationInfo(PaginationInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }

    public void setTeamAssignments(TeamAssignment[] teamAssignments) {
        this.teamAssignments = teamAssignments;
    }

    public TeamAssignment[] getTeamAssignments() {
        return teamAssignments;
    }
}
