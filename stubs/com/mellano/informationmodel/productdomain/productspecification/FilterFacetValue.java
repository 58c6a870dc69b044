// Stand-in for the maker's shared information model (outside code, not available): the FilterFacetValue type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productspecification;

import java.io.Serializable;

public class FilterFacetValue implements Serializable {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }
}
