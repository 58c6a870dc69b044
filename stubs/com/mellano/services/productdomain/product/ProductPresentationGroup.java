// Stand-in for the maker's shared service library (outside code, not available): the ProductPresentationGroup type; it keeps the values it is given.
package com.mellano.services.productdomain.product;

import java.io.Serializable;

public class ProductPresentationGroup implements Serializable {
    protected ProductPresentationItem[] items;

    public ProductPresentationItem[] getItems() {
        return items;
    }

    public void setItems(ProductPresentationItem[] items) {
        this.items = items;
    }
}
