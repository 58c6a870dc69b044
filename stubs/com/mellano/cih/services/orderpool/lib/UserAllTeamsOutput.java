// Stand-in for the service interface library (outside code, not available): output of a orderpool service
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;
import mellano.oms.osmediation.Team;

public class UserAllTeamsOutput implements Serializable {
    private Team[] userTeams;

    public void setUserTeams(Team[] userTeams) {
        this.userTeams = userTeams;
    }
}
