// Stand-in for the maker's shared information model (outside code, not available): the Party type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.party;

import java.io.Serializable;

public class Party implements Serializable {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }
}
