// Stand-in for the maker's shared information model (outside code, not available): the ProductOrderItemGroup type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customerorder;

import java.io.Serializable;

public class ProductOrderItemGroup implements Serializable {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected ProductOrderItemGroupType type;

    public ProductOrderItemGroupType getType() {
        return type;
    }

    public void setType(ProductOrderItemGroupType type) {
        this.type = type;
    }

    protected ProductOrderItem[] productOrderItems;

    public ProductOrderItem[] getProductOrderItems() {
        return productOrderItems;
    }

    public void setProductOrderItems(ProductOrderItem[] productOrderItems) {
        this.productOrderItems = productOrderItems;
    }
}
