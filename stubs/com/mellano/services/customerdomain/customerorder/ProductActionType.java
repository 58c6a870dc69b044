// Stand-in for the maker's shared service library (outside code, not available): the ProductActionType reference values, each known by its value.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class ProductActionType implements Serializable {
    public static final ProductActionType ADD = new ProductActionType("ADD");
    public static final ProductActionType CHANGE = new ProductActionType("CHANGE");
    public static final ProductActionType REPLACE_PRODUCT_OFFERING = new ProductActionType("REPLACE_PRODUCT_OFFERING");
    public static final ProductActionType REMOVE = new ProductActionType("REMOVE");
    public static final ProductActionType NO_CHANGE = new ProductActionType("NO_CHANGE");

    protected String value;

    public ProductActionType() {
    }

    public ProductActionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof ProductActionType && java.util.Objects.equals(value, ((ProductActionType) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
