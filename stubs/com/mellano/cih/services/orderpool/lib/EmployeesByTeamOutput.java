// Stand-in for the service interface library (outside code, not available): output of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class EmployeesByTeamOutput implements Serializable {
    private UserDetails[] userDetailsList;

    public void setUserDetailsList(UserDetails[] userDetailsList) {
        this.userDetailsList = userDetailsList;
    }
}
