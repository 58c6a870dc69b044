// Stand-in for the maker's shared service library (outside code, not available): the ProductOfferingInstanceInOrderMask reference values, each known by its value.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class ProductOfferingInstanceInOrderMask implements Serializable {
    public static final ProductOfferingInstanceInOrderMask SUMMARY = new ProductOfferingInstanceInOrderMask("SUMMARY");
    public static final ProductOfferingInstanceInOrderMask COMPLETE = new ProductOfferingInstanceInOrderMask("COMPLETE");

    protected String value;

    public ProductOfferingInstanceInOrderMask() {
    }

    public ProductOfferingInstanceInOrderMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof ProductOfferingInstanceInOrderMask && java.util.Objects.equals(value, ((ProductOfferingInstanceInOrderMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
