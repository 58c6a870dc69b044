// Stand-in for the maker's shared service library (outside code, not available): the ProductOrderItemAction type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class ProductOrderItemAction implements Serializable {
    protected String productOrderItemID;

    public String getProductOrderItemID() {
        return productOrderItemID;
    }

    public void setProductOrderItemID(String productOrderItemID) {
        this.productOrderItemID = productOrderItemID;
    }

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
