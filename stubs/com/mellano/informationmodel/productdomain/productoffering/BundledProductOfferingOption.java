// Stand-in for the maker's shared information model (outside code, not available): the BundledProductOfferingOption type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productoffering;

public class BundledProductOfferingOption {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }
}
