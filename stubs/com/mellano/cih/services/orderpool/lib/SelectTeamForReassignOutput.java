// Stand-in for the service interface library (outside code, not available): output of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class SelectTeamForReassignOutput implements Serializable {
    private Team[] teamList;

    public void setTeamList(Team[] teamList) {
        this.teamList = teamList;
    }
}
