// Stand-in for the maker's shared service library (outside code, not available): the AddPartyRoleProductOrderInvolvementMask reference values, each known by its value.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class AddPartyRoleProductOrderInvolvementMask implements Serializable {
    public static final AddPartyRoleProductOrderInvolvementMask INCLUDE_ID_AND_INVOLVEMENTS = new AddPartyRoleProductOrderInvolvementMask("INCLUDE_ID_AND_INVOLVEMENTS");

    protected String value;

    public AddPartyRoleProductOrderInvolvementMask() {
    }

    public AddPartyRoleProductOrderInvolvementMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof AddPartyRoleProductOrderInvolvementMask && java.util.Objects.equals(value, ((AddPartyRoleProductOrderInvolvementMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
