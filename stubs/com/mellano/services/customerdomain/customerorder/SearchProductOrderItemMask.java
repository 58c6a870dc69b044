// Stand-in for the maker's shared service library (outside code, not available): the SearchProductOrderItemMask reference values, each known by its value.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class SearchProductOrderItemMask implements Serializable {
    public static final SearchProductOrderItemMask COMPLETE = new SearchProductOrderItemMask("COMPLETE");

    protected String value;

    public SearchProductOrderItemMask() {
    }

    public SearchProductOrderItemMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof SearchProductOrderItemMask && java.util.Objects.equals(value, ((SearchProductOrderItemMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
