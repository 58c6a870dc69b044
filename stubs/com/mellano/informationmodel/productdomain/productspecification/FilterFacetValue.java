// Stand-in for the maker's shared information model (outside code, not available): the FilterFacetValue type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productspecification;

public class FilterFacetValue {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }
}
