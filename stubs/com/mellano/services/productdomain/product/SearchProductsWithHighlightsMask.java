// Stand-in for the maker's shared service library (outside code, not available): the SearchProductsWithHighlightsMask reference values, each known by its value.
package com.mellano.services.productdomain.product;

import java.io.Serializable;

public class SearchProductsWithHighlightsMask implements Serializable {
    public static final SearchProductsWithHighlightsMask COMPLETE = new SearchProductsWithHighlightsMask("COMPLETE");
    public static final SearchProductsWithHighlightsMask SUMMARY = new SearchProductsWithHighlightsMask("SUMMARY");

    protected String value;

    public SearchProductsWithHighlightsMask() {
    }

    public SearchProductsWithHighlightsMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof SearchProductsWithHighlightsMask && java.util.Objects.equals(value, ((SearchProductsWithHighlightsMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
