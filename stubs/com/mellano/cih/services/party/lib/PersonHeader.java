// Stand-in for the service interface library (outside code, not available): datatype of the party services
package com.mellano.cih.services.party.lib;

import java.io.Serializable;

public class PersonHeader implements Serializable {
    private String id;
    private PersonID personID;

    public String getId() {
        return id;
    }

    public PersonID getPersonID() {
        return personID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPersonID(PersonID personID) {
        this.personID = personID;
    }
}
