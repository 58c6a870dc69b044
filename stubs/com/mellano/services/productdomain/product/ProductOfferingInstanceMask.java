// Stand-in for the maker's shared service library (outside code, not available): the ProductOfferingInstanceMask reference values, each known by its value.
package com.mellano.services.productdomain.product;

import java.io.Serializable;

public class ProductOfferingInstanceMask implements Serializable {
    public static final ProductOfferingInstanceMask COMPLETE = new ProductOfferingInstanceMask("COMPLETE");
    public static final ProductOfferingInstanceMask SUMMARY = new ProductOfferingInstanceMask("SUMMARY");

    protected String value;

    public ProductOfferingInstanceMask() {
    }

    public ProductOfferingInstanceMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof ProductOfferingInstanceMask && java.util.Objects.equals(value, ((ProductOfferingInstanceMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
