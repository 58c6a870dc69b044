// Stand-in for the service interface library (outside code, not available): datatype of the contact role services
package com.mellano.cih.services.contactrole.lib;

import java.io.Serializable;

public class ContactRoleDetails implements Serializable {
    private String roleName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
