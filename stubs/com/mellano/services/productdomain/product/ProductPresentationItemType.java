// Stand-in for the maker's shared service library (outside code, not available): the ProductPresentationItemType reference values, each known by its value.
package com.mellano.services.productdomain.product;

import java.io.Serializable;

public class ProductPresentationItemType implements Serializable {
    public static final ProductPresentationItemType PRODUCT = new ProductPresentationItemType("PRODUCT");
    public static final ProductPresentationItemType CHARACTERISTIC_VALUE = new ProductPresentationItemType("CHARACTERISTIC_VALUE");

    protected String value;

    public ProductPresentationItemType() {
    }

    public ProductPresentationItemType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof ProductPresentationItemType && java.util.Objects.equals(value, ((ProductPresentationItemType) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
