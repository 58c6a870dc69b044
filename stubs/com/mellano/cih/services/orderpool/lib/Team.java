// Stand-in for the service interface library (outside code, not available): datatype of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class Team implements Serializable {
    private String salesChannel;
    private String teamId;
    private String teamName;

    public void setSalesChannel(String salesChannel) {
        this.salesChannel = salesChannel;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
