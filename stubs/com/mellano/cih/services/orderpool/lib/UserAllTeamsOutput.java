// Stand-in for the service interface library (outside code, not available): output of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class UserAllTeamsOutput implements Serializable {
    private Team[] userTeams;

    public void setUserTeams(Team[] userTeams) {
        this.userTeams = userTeams;
    }
}
