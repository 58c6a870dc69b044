// Stand-in for the maker's shared service library (outside code, not available): the ProductPresentationGroup type; it keeps the values it is given.
package com.mellano.services.productdomain.product;

import java.io.Serializable;

public class ProductPresentationGroup implements Serializable {
    protected String name;
    protected ProductPresentationItem[] items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductPresentationItem[] getItems() {
        return items;
    }

    public void setItems(ProductPresentationItem[] items) {
        this.items = items;
    }
}
