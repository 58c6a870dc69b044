// Stand-in for the maker's shared service library (outside code, not available): the AddPartyRoleProductInvolvementMask reference values, each known by its value.
package com.mellano.services.productdomain.product;

import java.io.Serializable;

public class AddPartyRoleProductInvolvementMask implements Serializable {
    public static final AddPartyRoleProductInvolvementMask INCLUDE_ID_AND_INVOLVEMENTS = new AddPartyRoleProductInvolvementMask("INCLUDE_ID_AND_INVOLVEMENTS");

    protected String value;

    public AddPartyRoleProductInvolvementMask() {
    }

    public AddPartyRoleProductInvolvementMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof AddPartyRoleProductInvolvementMask && java.util.Objects.equals(value, ((AddPartyRoleProductInvolvementMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
