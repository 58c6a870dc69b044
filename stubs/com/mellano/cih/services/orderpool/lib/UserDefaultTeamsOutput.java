// Stand-in for the service interface library (outside code, not available): output of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class UserDefaultTeamsOutput implements Serializable {
    private Team defaultMemberTeam;
    private Team defaultSupervisorTeam;
    private UserDetails userDetailsInfo;

    public void setDefaultMemberTeam(Team defaultMemberTeam) {
        this.defaultMemberTeam = defaultMemberTeam;
    }

    public void setDefaultSupervisorTeam(Team defaultSupervisorTeam) {
        this.defaultSupervisorTeam = defaultSupervisorTeam;
    }

    public void setUserDetailsInfo(UserDetails userDetailsInfo) {
        this.userDetailsInfo = userDetailsInfo;
    }
}
