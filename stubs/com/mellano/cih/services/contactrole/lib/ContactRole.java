// Stand-in for the service interface library (outside code, not available): datatype of the contact role services
package com.mellano.cih.services.contactrole.lib;

import com.mellano.cih.services.address.lib.Address;
import java.io.Serializable;

public class ContactRole implements Serializable {
    private Address address;
    private ContactRoleDetails contactRoleDetails;

    public Address getAddress() {
        return address;
    }

    public ContactRoleDetails getContactRoleDetails() {
        return contactRoleDetails;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setContactRoleDetails(ContactRoleDetails contactRoleDetails) {
        this.contactRoleDetails = contactRoleDetails;
    }
}
