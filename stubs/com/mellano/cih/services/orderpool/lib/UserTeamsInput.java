// Stand-in for the service interface library (outside code, not available): input of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class UserTeamsInput implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
