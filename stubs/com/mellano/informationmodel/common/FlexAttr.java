// Stand-in for the maker's shared information model (outside code, not available): the FlexAttr type; it keeps the values it is given.
package com.mellano.informationmodel.common;

import java.io.Serializable;

public class FlexAttr implements Serializable {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected FlexAttrValue value;

    public FlexAttrValue getValue() {
        return value;
    }

    public void setValue(FlexAttrValue value) {
        this.value = value;
    }
}
