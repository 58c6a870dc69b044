// Stand-in for the maker's shared service library (outside code, not available): the DepositReturnMask reference values, each known by its value.
package com.mellano.services.customerdomain.accountactivity;

import java.io.Serializable;

public class DepositReturnMask implements Serializable {
    public static final DepositReturnMask DEPOSIT_SUMMARY = new DepositReturnMask("DEPOSIT_SUMMARY");

    protected String value;

    public DepositReturnMask() {
    }

    public DepositReturnMask(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof DepositReturnMask && java.util.Objects.equals(value, ((DepositReturnMask) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
