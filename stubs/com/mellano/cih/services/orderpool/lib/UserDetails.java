// Stand-in for the service interface library (outside code, not available): datatype of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class UserDetails implements Serializable {
    private String firstName;
    private String id;
    private String lastName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
