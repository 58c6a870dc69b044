// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class LoginRequest implements Serializable {
    private String clientMachine;
    private String language;
    private String securityToken;
    private String uamsTicket;
    private String userId;

    public String getClientMachine() {
        return clientMachine;
    }

    public String getLanguage() {
        return language;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getUamsTicket() {
        return uamsTicket;
    }

    public String getUserId() {
        return userId;
    }

    public void setClientMachine(String clientMachine) {
        this.clientMachine = clientMachine;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setUamsTicket(String uamsTicket) {
        this.uamsTicket = uamsTicket;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
