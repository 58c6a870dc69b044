// Stand-in for the maker's shared service library (outside code, not available): the ProductCountFilterInfo type; it keeps the values it is given.
package com.mellano.services.productdomain.product;

import java.io.Serializable;

public class ProductCountFilterInfo implements Serializable {
    protected String customerID;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }
}
