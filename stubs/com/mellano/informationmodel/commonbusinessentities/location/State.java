// Stand-in for the maker's shared information model (outside code, not available): the State type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.location;

public class State {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
