// Stand-in for the maker's shared information model (outside code, not available): the Subscription type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customerpriceagreement;

import java.io.Serializable;

public class Subscription implements Serializable {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }
}
