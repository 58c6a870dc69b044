// Stand-in for the maker's shared information model (outside code, not available): the CharacteristicDisplayFormat reference values, each known by its value.
package com.mellano.informationmodel.commonbusinessentities.characteristicvalue;

import java.io.Serializable;

/**
 * Display-format reference values matched by their string through equals and hashCode; two
 * instances whose values are both null count as equal.
 */
public class CharacteristicDisplayFormat implements Serializable {
    public static final CharacteristicDisplayFormat TEXTBOX = new CharacteristicDisplayFormat("TEXTBOX");
    public static final CharacteristicDisplayFormat DROPDOWN_LISTBOX = new CharacteristicDisplayFormat("DROPDOWN_LISTBOX");
    public static final CharacteristicDisplayFormat LISTBOX = new CharacteristicDisplayFormat("LISTBOX");
    public static final CharacteristicDisplayFormat CHECKBOX = new CharacteristicDisplayFormat("CHECKBOX");
    public static final CharacteristicDisplayFormat MULTI_LINE_TEXTBOX = new CharacteristicDisplayFormat("MULTI_LINE_TEXTBOX");
    public static final CharacteristicDisplayFormat CALENDAR = new CharacteristicDisplayFormat("CALENDAR");
    public static final CharacteristicDisplayFormat RADIO_BUTTON = new CharacteristicDisplayFormat("RADIO_BUTTON");
    public static final CharacteristicDisplayFormat DATE_ONLY = new CharacteristicDisplayFormat("DATE_ONLY");

    protected String value;

    public CharacteristicDisplayFormat() {
    }

    public CharacteristicDisplayFormat(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof CharacteristicDisplayFormat && java.util.Objects.equals(value, ((CharacteristicDisplayFormat) o).value);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public String toString() {
        return value;
    }
}
