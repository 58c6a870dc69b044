// Stand-in for the maker's shared service library (outside code, not available): the DepositReadMask reference values, each known by its value.
package com.mellano.services.customerdomain.accountactivity;

import java.io.Serializable;

public class DepositReadMask implements Serializable {
    public static final DepositReadMask DEPOSIT_SUMMARY = new DepositReadMask("DEPOSIT_SUMMARY");

    protected String value;

    public DepositReadMask() {
    }

    public DepositReadMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof DepositReadMask && java.util.Objects.equals(value, ((DepositReadMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
