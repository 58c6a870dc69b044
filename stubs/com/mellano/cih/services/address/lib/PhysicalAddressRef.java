// Stand-in for the service interface library (outside code, not available): datatype of the address services
package com.mellano.cih.services.address.lib;

import java.io.Serializable;

public class PhysicalAddressRef implements Serializable {
    private PhysicalAddressID physicalAddressID;

    public PhysicalAddressID getPhysicalAddressID() {
        return physicalAddressID;
    }

    public void setPhysicalAddressID(PhysicalAddressID physicalAddressID) {
        this.physicalAddressID = physicalAddressID;
    }
}
