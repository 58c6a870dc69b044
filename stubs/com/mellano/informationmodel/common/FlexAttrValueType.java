// Stand-in for the maker's shared information model (outside code, not available): the FlexAttrValueType reference values, each known by its value.
package com.mellano.informationmodel.common;

import java.io.Serializable;

/**
 * Reference values compared by their string, so an instance built with "DATE" equals DATE; the
 * no-arg constructor leaves the value null.
 */
public class FlexAttrValueType implements Serializable {
    public static final FlexAttrValueType STRING = new FlexAttrValueType("STRING");
    public static final FlexAttrValueType OLD_STRING = new FlexAttrValueType("OLD_STRING");
    public static final FlexAttrValueType INTEGER = new FlexAttrValueType("INTEGER");
    public static final FlexAttrValueType DATE = new FlexAttrValueType("DATE");
    public static final FlexAttrValueType BOOLEAN = new FlexAttrValueType("BOOLEAN");
    public static final FlexAttrValueType DECIMAL = new FlexAttrValueType("DECIMAL");

    protected String value;

    public FlexAttrValueType() {
    }

    public FlexAttrValueType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof FlexAttrValueType && java.util.Objects.equals(value, ((FlexAttrValueType) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
