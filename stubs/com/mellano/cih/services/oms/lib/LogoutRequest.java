// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class LogoutRequest implements Serializable {
    private String securityToken;

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
