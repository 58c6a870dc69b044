// Stand-in for the maker's shared service library (outside code, not available): the AddPartyRoleProductOrderInvolvementMask type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

public class AddPartyRoleProductOrderInvolvementMask {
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
