// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.OrderUserAction;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.party.lib.PersonHeader;
import java.io.Serializable;

public class Order implements Serializable {
    private boolean anonymous;
    private OrderUserAction[] availableUserActions;
    private PersonHeader contact;
    private CustomerProfileHeader customerProfileHeader;
    private boolean hasNotes;
    private String massFileReference;
    private OrderDetails orderDetails;
    private OrderID orderID;
    private boolean saved;

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setAvailableUserActions(OrderUserAction[] availableUserActions) {
        this.availableUserActions = availableUserActions;
    }

    public PersonHeader getContact() {
        return contact;
    }

    public CustomerProfileHeader getCustomerProfileHeader() {
        return customerProfileHeader;
    }

    public void setCustomerProfileHeader(CustomerProfileHeader customerProfileHeader) {
        this.customerProfileHeader = customerProfileHeader;
    }

    public void setHasNotes(boolean hasNotes) {
        this.hasNotes = hasNotes;
    }

    public String getMassFileReference() {
        return massFileReference;
    }

    public void setMassFileReference(String massFileReference) {
        this.massFileReference = massFileReference;
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    public OrderID getOrderID() {
        return orderID;
    }

    public void setOrderID(OrderID orderID) {
        this.orderID = orderID;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setContact(PersonHeader contact) {
        this.contact = contact;
    }
}
