// Stand-in for the maker's shared information model (outside code, not available): the FlexAttrValue type; it keeps the values it is given.
package com.mellano.informationmodel.common;

import java.io.Serializable;

/**
 * Holds one flexible attribute value as plain fields: five string slots and a value type, none
 * checked against the others or converted.
 */
public class FlexAttrValue implements Serializable {
    protected String stringValue;

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    protected FlexAttrValueType valueType;

    public FlexAttrValueType getValueType() {
        return valueType;
    }

    public void setValueType(FlexAttrValueType valueType) {
        this.valueType = valueType;
    }

    protected String integerValue;

    public String getIntegerValue() {
        return integerValue;
    }

    public void setIntegerValue(String integerValue) {
        this.integerValue = integerValue;
    }

    protected String dateValue;

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    protected String booleanValue;

    public String getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(String booleanValue) {
        this.booleanValue = booleanValue;
    }

    protected String decimalValue;

    public String getDecimalValue() {
        return decimalValue;
    }

    public void setDecimalValue(String decimalValue) {
        this.decimalValue = decimalValue;
    }
}
