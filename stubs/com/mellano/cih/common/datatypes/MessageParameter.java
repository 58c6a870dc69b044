// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import java.io.Serializable;
import java.util.Date;

public class MessageParameter implements Serializable {
    private Boolean booleanValue;
    private Date dateValue;
    private Double doubleValue;
    private Integer integerValue;
    private String stringValue;
    private String valueType;

    public void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public void setIntegerValue(Integer integerValue) {
        this.integerValue = integerValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String toString() {
        Object value = stringValue != null ? stringValue : integerValue != null ? integerValue
            : doubleValue != null ? doubleValue : booleanValue != null ? booleanValue : dateValue;
        return String.valueOf(value);
    }
}
