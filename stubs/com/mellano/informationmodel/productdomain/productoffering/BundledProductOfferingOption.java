// Stand-in for the maker's shared information model (outside code, not available): the BundledProductOfferingOption type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productoffering;

import java.io.Serializable;

public class BundledProductOfferingOption implements Serializable {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }
}
