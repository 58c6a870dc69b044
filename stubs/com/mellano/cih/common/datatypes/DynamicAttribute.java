// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import java.io.Serializable;

public class DynamicAttribute implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
