// Stand-in for the maker's shared information model (outside code, not available): the State type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.location;

import java.io.Serializable;

public class State implements Serializable {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
