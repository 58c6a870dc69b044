// Stand-in for the service interface library (outside code, not available): datatype of the address services
package com.mellano.cih.services.address.lib;

import java.io.Serializable;

public class PhysicalAddressDetails implements Serializable {
    private PhysicalAddressRef physicalAddressRef;

    public PhysicalAddressRef getPhysicalAddressRef() {
        return physicalAddressRef;
    }

    public void setPhysicalAddressRef(PhysicalAddressRef physicalAddressRef) {
        this.physicalAddressRef = physicalAddressRef;
    }
}
