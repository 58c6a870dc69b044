// Stand-in for the maker's shared information model (outside code, not available): the CommandType reference values, each known by its value.
package com.mellano.informationmodel.customerdomain.customerorder;

import java.io.Serializable;

/**
 * Command reference values matched by their string; toString returns that string, or null after
 * the no-arg constructor.
 */
public class CommandType implements Serializable {
    public static final CommandType CREATE = new CommandType("CREATE");
    public static final CommandType CANCEL = new CommandType("CANCEL");
    public static final CommandType AMEND = new CommandType("AMEND");
    public static final CommandType UPDATE = new CommandType("UPDATE");
    public static final CommandType NO_OPERATION = new CommandType("NO_OPERATION");

    protected String value;

    public CommandType() {
    }

    public CommandType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof CommandType && java.util.Objects.equals(value, ((CommandType) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
