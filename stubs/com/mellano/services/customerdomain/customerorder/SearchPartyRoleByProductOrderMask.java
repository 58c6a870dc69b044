// Stand-in for the maker's shared service library (outside code, not available): the SearchPartyRoleByProductOrderMask reference values, each known by its value.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class SearchPartyRoleByProductOrderMask implements Serializable {
    public static final SearchPartyRoleByProductOrderMask INCLUDE_ID_AND_INVOLVEMENT = new SearchPartyRoleByProductOrderMask("INCLUDE_ID_AND_INVOLVEMENT");

    protected String value;

    public SearchPartyRoleByProductOrderMask() {
    }

    public SearchPartyRoleByProductOrderMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof SearchPartyRoleByProductOrderMask && java.util.Objects.equals(value, ((SearchPartyRoleByProductOrderMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
