// Stand-in for the maker's shared information model (outside code, not available): the CharacteristicValue type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.characteristicvalue;

import java.io.Serializable;

public class CharacteristicValue implements Serializable {
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    protected String valueForDisplay;

    public String getValueForDisplay() {
        return valueForDisplay;
    }

    public void setValueForDisplay(String valueForDisplay) {
        this.valueForDisplay = valueForDisplay;
    }
}
