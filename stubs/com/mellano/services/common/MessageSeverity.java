// Stand-in for the maker's shared service library (outside code, not available): the MessageSeverity type; it keeps the values it is given.
package com.mellano.services.common;

import java.io.Serializable;

public class MessageSeverity implements Serializable {
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
