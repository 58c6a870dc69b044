// Stand-in for the maker's shared service library (outside code, not available): the SearchPartyRoleByProductMask reference values, each known by its value.
package com.mellano.services.productdomain.product;

import java.io.Serializable;

public class SearchPartyRoleByProductMask implements Serializable {
    public static final SearchPartyRoleByProductMask INCLUDE_ID_AND_INVOLVEMENT = new SearchPartyRoleByProductMask("INCLUDE_ID_AND_INVOLVEMENT");

    protected String value;

    public SearchPartyRoleByProductMask() {
    }

    public SearchPartyRoleByProductMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof SearchPartyRoleByProductMask && java.util.Objects.equals(value, ((SearchPartyRoleByProductMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
